/*
 * Grades a finished level in skulls and looks up a difficulty label for it, both keyed on the
 * level number from the WorldController. getSkulls adds up zombies killed, coins collected and
 * hearts shown, then divides by the level's possible totals. It scales that ratio by a per-level
 * multiplier and maps the result to 0 to 3 skulls. Any result above zero skulls also unlocks the
 * next level through SaveManager. The score fields hold the values from the last call and are
 * overwritten by each new call.
 */
package com.cyrenex.runandgun.util;

import com.cyrenex.runandgun.game.WorldController;

public class LevelManager {

    private WorldController worldController;

    private float zombieScore;
    private float totalPossibleZombieScore;
    private float coinScore;
    private float totalPossibleCoinScore;
    private float heartScore;
    private float totalPossibleHeartScore;
    private float totalScore;
    private float totalPossibleScore;

    /**
     * Starts at 1 and is set again on every getSkulls call, so a level without a listed multiplier
     * never inherits a previous level's bonus.
     */
    private float scoreMultiplier;
    private float calculatedScore;

    /**
     * Fixed at 1, 2 and 3 by init and returned as the skull count for each threshold.
     */
    private int oneSkull;
    private int twoSkulls;
    private int threeSkulls;
    public String levelDifficulty;

    public LevelManager(WorldController worldController) {
        this.worldController = worldController;
        init();
    }

    private void init() {
        zombieScore = 0;
        totalPossibleZombieScore = 0;
        totalPossibleCoinScore = 0;
        coinScore = 0;
        totalPossibleHeartScore = 0;
        heartScore = 0;
        totalScore = 0;
        scoreMultiplier = 1;
        totalPossibleScore = 0;
        oneSkull = 1;
        twoSkulls = 2;
        threeSkulls = 3;
        levelDifficulty = "";
    }

    public String getLevelDifficulty() {
        // Each level from 1 to 30 maps to a label; any other number, such as 0 or 31 and above,
        // gives an empty string, which is also stored in the public field.
        switch(worldController.getLevelNumber()) {
            case 1 :
                levelDifficulty = "VERY EASY";
                break;
            case 2 :
                levelDifficulty = "VERY EASY";
                break;
            case 3 :
                levelDifficulty = "VERY EASY";
                break;
            case 4 :
                levelDifficulty = "EASY";
                break;
            case 5 :
                levelDifficulty = "EASY";
                break;
            case 6 :
                levelDifficulty = "EASY";
                break;
            case 7 :
                levelDifficulty = "MEDIUM";
                break;
            case 8 :
                levelDifficulty = "MEDIUM";
                break;
            case 9 :
                levelDifficulty = "MEDIUM";
                break;
            case 10 :
                levelDifficulty = "HARD";
                break;
            case 11 :
                levelDifficulty = "MEDIUM";
                break;
            case 12 :
                levelDifficulty = "MEDIUM";
                break;
            case 13 :
                levelDifficulty = "EASY";
                break;
            case 14 :
                levelDifficulty = "VERY HARD";
                break;
            case 15 :
                levelDifficulty = "VERY HARD";
                break;
            case 16 :
                levelDifficulty = "EASY";
                break;
            case 17 :
                levelDifficulty = "HARD";
                break;
            case 18 :
                levelDifficulty = "VERY HARD";
                break;
            case 19 :
                levelDifficulty = "MEDIUM";
                break;
            case 20 :
                levelDifficulty = "INSANE";
                break;
            case 21 :
                levelDifficulty = "INSANE";
                break;
            case 22 :
                levelDifficulty = "VERY HARD";
                break;
            case 23 :
                levelDifficulty = "INSANE";
                break;
            case 24 :
                levelDifficulty = "MEDIUM";
                break;
            case 25 :
                levelDifficulty = "INSANE";
                break;
            case 26 :
                levelDifficulty = "INSANE";
                break;
            case 27 :
                levelDifficulty = "VERY HARD";
                break;
            case 28 :
                levelDifficulty = "VERY HARD";
                break;
            case 29 :
                levelDifficulty = "INSANE";
                break;
            case 30 :
                levelDifficulty = "INSANE";
                break;
            default:
                levelDifficulty = "";
                break;
        }

        return levelDifficulty;
    }

    public int getSkulls() {
        switch(worldController.getLevelNumber()) {
            // Only levels 15, 18, 20 to 23, 25 and 27 to 29 get a bonus above 1; the cases are
            // grouped by multiplier rather than in level order.
            case 15 :
                scoreMultiplier = 1.75f;
                break;
            case 18 :
                scoreMultiplier = 1.75f;
                break;
            case 23 :
                scoreMultiplier = 1.75f;
                break;
            case 25 :
                scoreMultiplier = 1.75f;
                break;
            case 20 :
                scoreMultiplier = 1.5f;
                break;
            case 22 :
                scoreMultiplier = 1.5f;
                break;
            case 27 :
                scoreMultiplier = 1.5f;
                break;
            case 29 :
                scoreMultiplier = 1.5f;
                break;
            case 21 :
                scoreMultiplier = 1.25f;
                break;
            case 28 :
                scoreMultiplier = 1.25f;
                break;
            default :
                scoreMultiplier = 1;
        }

        zombieScore = worldController.getLevel().zombiesKilledDuringLevel;
        coinScore = worldController.getCoinsCollectedDuringLevel();
        heartScore = worldController.getHeartsVisual();
        // Hearts left at the end count toward the score, so finishing with more hearts raises the
        // ratio.
        totalScore = zombieScore + coinScore + heartScore;

        totalPossibleZombieScore = worldController.getZombiesTotalInLevel();
        totalPossibleCoinScore = worldController.getCoinsTotalInLevel();
        totalPossibleHeartScore = worldController.getLevel().hero.getNumHearts();
        totalPossibleScore = totalPossibleZombieScore + totalPossibleCoinScore + totalPossibleHeartScore;
        // Example: 8 of 10 zombies, 5 of 10 coins and 2 of 3 hearts give 15/23 ≈ 0.652, which is
        // two skulls at multiplier 1. On level 21 the 1.25 multiplier lifts it to ≈ 0.815, which
        // is three skulls. If all possible totals are zero, the float division gives NaN, every
        // comparison below fails and 0 is returned.
        calculatedScore = (totalScore / totalPossibleScore) * scoreMultiplier;

        // Thresholds are checked from the highest down, so the first match wins; the lowest
        // boundary is strict, so a score of exactly 0.45 earns nothing.
        if (calculatedScore >= .75f) {
            int nextLevel = worldController.getLevelNumber() + 1;
            String unlockLevel = "levellocked" + nextLevel;
            // Each call that earns a skull writes the unlock and rewrites the save file; for
            // example, finishing level 7 clears levellocked8.
            SaveManager.instance.saveDataValue(unlockLevel, false);
            return threeSkulls;
        }
        else if (calculatedScore >= .60f) {
            int nextLevel = worldController.getLevelNumber() + 1;
            String unlockLevel = "levellocked" + nextLevel;
            SaveManager.instance.saveDataValue(unlockLevel, false);
            return twoSkulls;
        }
        else if (calculatedScore > .45f) {
            int nextLevel = worldController.getLevelNumber() + 1;
            String unlockLevel = "levellocked" + nextLevel;
            SaveManager.instance.saveDataValue(unlockLevel, false);
            return oneSkull;
        }

        // Reached for scores of 0.45 or below, or NaN; the next level's lock entry is left
        // unchanged.
        return 0;
    }
}
