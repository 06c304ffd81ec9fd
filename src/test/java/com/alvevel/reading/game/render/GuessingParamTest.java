/*
 * Checks that stars follow the right-answer count against the thresholds 2, 4 and 6, and that the
 * word map keeps each word at its first position even when the word is marked again.
 */
package com.alvevel.reading.game.render;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class GuessingParamTest {

    @Test
    public void starsFollowRightAnswersAndWordsKeepTheirFirstPlace() {
        // Traced: one right answer gives 0 stars, two give 1, four give 2 and six give 3.
        GuessingParam round = new GuessingParam();
        round.setStarThresholds(new int[]{2, 4, 6});
        assertEquals(0, round.getGameStar());

        round.markRight("cat");
        round.markWrong("dog");
        assertEquals(0, round.getGameStar());
        round.markRight("sun");
        assertEquals(1, round.getGameStar());
        // `dog` was first marked wrong and is now marked right. It counts toward the six right
        // answers but stays in its second place in the map.
        round.markRight("dog");
        round.markRight("map");
        assertEquals(2, round.getGameStar());
        round.markRight("cup");
        round.markRight("hat");
        assertEquals(3, round.getGameStar());

        assertEquals(Arrays.asList("cat", "dog", "sun", "map", "cup", "hat"), new ArrayList<>(round.getWordMap().keySet()));
        // After the wrong and then the right mark, `dog` maps to 1.
        assertEquals(Integer.valueOf(1), round.getWordMap().get("dog"));
        assertEquals(6, round.getRightCount());
    }
}
