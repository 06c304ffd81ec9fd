/*
 * Holds the parts of one combined search response: user and book lists, level and category lookups
 * by integer key, and the book type of each book list. The collections are created once, and the
 * getters return the live objects, which callers fill directly.
 */
package com.obvalia.daltenix.perusal.api;

import android.annotation.SuppressLint;

import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookCategory;
import com.obvalia.daltenix.base.model.BookLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.picture.UserInfo2;

public class SearchResult {

    private List<Book2> books;
    private List<Book2> cnBooks;
    private List<UserInfo2> users;
    /**
     * Suppresses the lint suggestion to use a SparseArray for this Integer-keyed map.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, BookLevel> levels;
    private HashMap<Integer, BookCategory> classifies;

    /**
     * The initial values 0 and 1 match the fallbacks CombinedSearch uses when booktype is absent.
     */
    public int bookType = 0;
    public int cnBookType = 1;

    public SearchResult() {
        books = new ArrayList<>();
        cnBooks = new ArrayList<>();
        users = new ArrayList<>();
        levels = new HashMap<>();
        classifies = new HashMap<>();
    }

    /**
     * Empties every collection but leaves bookType and cnBookType unchanged.
     */
    public void clearAll() {
        books.clear();
        cnBooks.clear();
        users.clear();
        levels.clear();
        classifies.clear();
    }

    public HashMap<Integer, BookCategory> getClassifies() {
        return classifies;
    }

    public HashMap<Integer, BookLevel> getLevels() {
        return levels;
    }

    public List<UserInfo2> getUsers() {
        return users;
    }

    public List<Book2> getCnBooks() {
        return cnBooks;
    }

    public List<Book2> getBooks() {
        return books;
    }
}
