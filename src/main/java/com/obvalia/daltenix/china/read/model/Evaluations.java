/*
 * Holds one scoring result: a single Totalscore and a list of Wordscore entries, tagged with long
 * productid and recordid values and an int ut. Every getter returns the stored field itself, so
 * the wordscore list handed out is the same object held here, and changes to it show through.
 * Until a setter runs, the ids and ut read as 0 and totalscore and wordscore are null.
 */
package com.obvalia.daltenix.china.read.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Evaluations {
    private long productid;
    private long recordid;
    private Totalscore totalscore;
    private int ut;
    private List<Wordscore> wordscore;

    public long getProductid() {
        return productid;
    }

    public long getRecordid() {
        return recordid;
    }

    public Totalscore getTotalscore() {
        return totalscore;
    }

    public int getUt() {
        return ut;
    }

    public List<Wordscore> getWordscore() {
        return wordscore;
    }

    public void setProductid(long productid) {
        this.productid = productid;
    }

    public void setRecordid(long recordid) {
        this.recordid = recordid;
    }

    public void setTotalscore(Totalscore totalscore) {
        this.totalscore = totalscore;
    }

    public void setUt(int ut) {
        this.ut = ut;
    }

    public void setWordscore(List<Wordscore> wordscore) {
        this.wordscore = wordscore;
    }
}
