/*
 * Returns the largest int in an array; an empty array throws on arr[0].
 */
package com.alvevel.reading.app.ybook;

public class MathUtil {


    /**找出最大值**/
    public static int max(int[] arr){
        int m = arr[0];
        for (int i : arr) {
            if(i > m)
                m = i;
        }
        return m;
    }
}
