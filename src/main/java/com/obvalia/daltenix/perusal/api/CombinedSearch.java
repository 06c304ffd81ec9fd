/*
 * Sends one combined search for a key and builds a SearchResult from the response's users, books,
 * cnbooks, levels and classify info, then hands it to a SearchListener2 together with the server
 * route. The pending request is kept in a static field so cancelSearch can stop it from anywhere.
 * That field is shared by all callers, so only the most recently started search is reachable
 * through it. A failed response goes to onSearchFailed with the server's error message.
 */
package com.obvalia.daltenix.perusal.api;

import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookCategory;
import com.obvalia.daltenix.base.model.BookLevel;

import org.json.JSONArray;
import org.json.JSONObject;

import app.net.ApiClient;
import app.picture.UserInfo2;

public class CombinedSearch {

    /**
     * Holds the request most recently started by search; only cancelSearch sets it back to null,
     * and the finish callback leaves it set.
     */
    private static FormRequest searchRequest;

    /**
     * When nothing is stored this does nothing; after cancelling, the handle is cleared, so a
     * second call is also a no-op.
     */
    public static void cancelSearch() {
        if (null != searchRequest) {
            searchRequest.cancel();
            searchRequest = null;
        }
    }

    public static void search(String key, final SearchListener2 listener) {
        JSONObject requestBody = new JSONObject();
        // If the body cannot be built, the method returns without sending anything, and neither
        // listener callback fires.
        try {
            requestBody.put("key", key);
        } catch (Exception e) {
            return;
        }

        // This replaces the stored handle, and any earlier search is not cancelled here.
        searchRequest = ApiClient.request("/account/search/daltenix/combine",
                requestBody, new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask httpTask) {
                        HttpClient.HttpResult response = httpTask.response;

                        if (response.success) {
                            SearchResult searchResult = new SearchResult();

                            // Stays empty when the response has no ent object, so the listener
                            // then gets an empty route along with the result.
                            String route = "";

                            // Without a listener the response is not parsed at all, since the
                            // result would have nowhere to go.
                            if (null != listener) {
                                JSONObject ent = httpTask.response.data.optJSONObject("ent");
                                if (null != ent) {
                                    JSONObject usersObj = ent.optJSONObject("users");
                                    if (null != usersObj) {
                                        JSONArray items = usersObj.optJSONArray("items");
                                        if (null != items) {
                                            // Entries that are not JSON objects are skipped, so
                                            // the users list can be shorter than the items array.
                                            for (int i = 0; i < items.length(); ++i) {
                                                JSONObject userObj = items.optJSONObject(i);
                                                if (null != userObj) {
                                                    UserInfo2 userInfo2 = new UserInfo2();
                                                    userInfo2.parse(userObj);
                                                    searchResult.getUsers().add(userInfo2);
                                                }
                                            }
                                        }
                                    }

                                    JSONObject booksObj = ent.optJSONObject("books");
                                    if (null != booksObj) {
                                        JSONArray items = booksObj.optJSONArray("items");
                                        if (null != items) {
                                            for (int i = 0; i < items.length(); ++i) {
                                                JSONObject bookObj = items.optJSONObject(i);
                                                if (null != bookObj) {
                                                    Book2 book2 = new Book2();
                                                    book2.parseJson(bookObj);
                                                    searchResult.getBooks().add(book2);
                                                }
                                            }
                                        }
                                        // Read even when items is missing; a books object without
                                        // booktype gives 0, the same as SearchResult's initial
                                        // bookType.
                                        searchResult.bookType = booksObj.optInt("booktype", 0);
                                    }

                                    JSONObject cnBooksObj = ent.optJSONObject("cnbooks");
                                    if (null != cnBooksObj) {
                                        JSONArray items = cnBooksObj.optJSONArray("items");
                                        if (null != items) {
                                            for (int i = 0; i < items.length(); ++i) {
                                                JSONObject bookObj = items.optJSONObject(i);
                                                if (null != bookObj) {
                                                    Book2 book2 = new Book2();
                                                    book2.parseJson(bookObj);
                                                    searchResult.getCnBooks().add(book2);
                                                }
                                            }
                                        }

                                        // The fallback of 1 equals SearchResult's initial
                                        // cnBookType, so a missing field leaves the value
                                        // unchanged.
                                        searchResult.cnBookType = cnBooksObj.optInt("booktype", 1);
                                    }

                                    // optString gives an empty string when route is absent.
                                    route = ent.optString("route");
                                }

                                // ext is a sibling of ent, so levels and categories are still
                                // filled when ent is missing.
                                JSONObject ext = httpTask.response.data.optJSONObject("ext");
                                if (null != ext) {
                                    JSONArray levels = ext.optJSONArray("levels");
                                    if (null != levels) {
                                        for (int i = 0; i < levels.length(); ++i) {
                                            JSONObject levelObj = levels.optJSONObject(i);
                                            if (null != levelObj) {
                                                BookLevel bookLevel = new BookLevel();
                                                bookLevel.parseJson(levelObj);
                                                // Keyed by the object's own level field; if two
                                                // entries share a level, the later one wins.
                                                searchResult.getLevels().put(levelObj.optInt("level"), bookLevel);
                                            }
                                        }
                                    }

                                    JSONArray classifies = ext.optJSONArray("classifyinfo");
                                    if (null != classifies) {
                                        for (int i = 0; i < classifies.length(); ++i) {
                                            JSONObject classifyObj = classifies.optJSONObject(i);
                                            if (null != classifyObj) {
                                                BookCategory bookCategory = new BookCategory();
                                                bookCategory.parseJson(classifyObj);
                                                // Keyed by the id parsed into BookCategory; if ids
                                                // repeat, the last entry is kept.
                                                searchResult.getClassifies().put(
                                                        bookCategory.getId(), bookCategory);
                                            }
                                        }
                                    }
                                }
                                // Called once per successful response, with whichever sections
                                // were present; absent sections leave their collections empty.
                                listener.onSearchResult(searchResult, route);
                            }
                        } else {
                            if (null != listener) {
                                listener.onSearchFailed(response.getErrorMessage());
                            }
                        }
                    }
                });
    }



    public interface SearchListener2 {
        void onSearchResult(SearchResult result, String route);

        void onSearchFailed(String msg);
    }
}
