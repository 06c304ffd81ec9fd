/*
 * Holds two optional timestamps and a rank, and orders instances so the one with the later chosen
 * timestamp comes first, with the larger rank first on a tie. Setters mark a stamp as set, and
 * reset clears everything so an instance can be reused.
 */
package com.alvevel.reading.classroom.model;

import androidx.annotation.NonNull;

public class ClassActivityOrder implements Comparable<ClassActivityOrder>{
    public class Stamp {
        boolean valid;
        long    time;

        public void reset() {
            valid = false;
            time = 0;
        }
    }

    private Stamp stampA;
    private Stamp stampB;

    private long rank;

    public ClassActivityOrder() {
        stampA = new Stamp();
        stampB = new Stamp();
    }

    public void reset() {
        stampA.reset();
        stampB.reset();
        rank = 0;
    }

    @Override
    public int compareTo(@NonNull ClassActivityOrder o) {
        // Uses A's time only when A is set and strictly later than B; otherwise it uses B's time,
        // even when B is unset. Example: A=300, B=200 gives 300, and A=200, B=300 gives 300 from
        // B.
        long mine = isAAhead() ? this.stampA.time : stampB.time;
        long theirs = o.isAAhead() ? o.stampA.time : o.stampB.time;
        if (mine == theirs) {
            if (this.rank == o.rank) {
                return 0;
            }
            // On equal times the larger rank sorts first, e.g. rank 5 against rank 2 returns -1.
            return this.rank <= o.rank ? 1 : -1;
        }

        // Sorts by time, largest first; equal times were handled above, so <= acts as <.
        return mine <= theirs ? 1 : -1;
    }
    public boolean isBothSet() {
        return stampA.valid && stampB.valid;
    }


    public boolean isStampASet() {
        return stampA.valid;
    }

    public boolean isStampBSet() {
        return stampB.valid;
    }

    public boolean isAAhead() {
        return stampA.valid && stampA.time > stampB.time;
    }

    public boolean isBAhead() {
        return stampB.valid && stampB.time > stampA.time;
    }

    public void setStampA(long stampA) {
        this.stampA.valid = true;
        this.stampA.time = stampA;
    }

    public void setStampB(long stampB) {
        this.stampB.valid = true;
        this.stampB.time = stampB;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }
}
