/*
 * A paged API query for play items. It covers either the user's picture-book playlist (no-argument
 * constructor) or the single-track list of one album (albumId constructor). Each response carries
 * side tables (product audios, books, products, users, levels, songs, albums), which
 * parseExtension loads into sparse arrays keyed by id. parseItem then joins each item against
 * those tables, so the tables must be filled before items are parsed. Items whose audio cannot be
 * resolved are returned as null. In picture-book mode, a marker item with play id -100 is appended
 * at the end of the last page, and getAudioList leaves it out.
 */
package com.obvalia.daltenix.playlist.controller;

import android.util.SparseArray;

import androidx.collection.LongSparseArray;

import app.net.ApiQuery;
import app.service.ServiceLocator;
import h.c.a.exchange.model.FlowerInfo;
import app.picture.UserInfo2;
import com.obvalia.daltenix.base.model.AudioInfo;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.playlist.model.Album;
import com.obvalia.daltenix.playlist.model.PlayItem;
import com.obvalia.daltenix.playlist.model.Song;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDetailQuery extends ApiQuery<PlayItem> {
    /**
     * Chooses the URL suffix, whether albumid goes into the header, and whether the collection
     * count is read.
     */
    private final int queryType;
    private final long albumId;

    /**
     * These lookup tables are private and nothing here clears them, so entries from earlier pages
     * stay available to later pages. A later entry with the same id replaces the earlier one.
     */
    private final LongSparseArray<AudioInfo> productAudios = new LongSparseArray<>();
    private final LongSparseArray<Book2> books = new LongSparseArray<>();
    private final LongSparseArray<Product> products = new LongSparseArray<>();
    private final LongSparseArray<UserInfo2> users = new LongSparseArray<>();
    private final SparseArray<BookLevel> levels = new SparseArray<>();
    private final LongSparseArray<Song> songs = new LongSparseArray<>();
    private final LongSparseArray<Album> albums = new LongSparseArray<>();


    protected void fillXCHeaderInfo(JSONObject head) {
        super.fillXCHeaderInfo(head);
        // The value 1 is kSingleAlbumItem. If put fails, the exception is swallowed and the header
        // goes out without albumid.
        if (queryType == 1) {
            try {
                head.put("albumid", albumId);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return queryType == QueryType.kPicBookItem ?
                "/ugc/daltenix/playlist/uid/list" :
                "/ugc/album/single/list";
    }

    protected void handleQuerySuccResult(JSONObject succResult) {
        super.handleQuerySuccResult(succResult);
        // The marker is added only when the list is non-empty, no more pages remain, the mode is
        // picture-book, and the user profile reports it is not playing. For example, 20 items on
        // the final page become 21 entries, the last one with play id -100.
        if (mItems.size() > 0 && !hasMore() && queryType == QueryType.kPicBookItem
                && !userProfile.isPlaying()) {
            // extra trailing item marked by play id -100
            PlayItem playItem = new PlayItem();
            playItem.setPlayId(-100L);
            addToList(playItem);
        }
    }


    private FlowerInfo userProfile;

    private int count;

    public int getCount() {
        return this.count;
    }

    public long getAlbumId() {
        return albumId;
    }

    public AlbumDetailQuery(long albumId) {
        this.queryType = QueryType.kSingleAlbumItem;
        this.albumId = albumId;
        // The profile is fetched once here through the service locator; only handleQuerySuccResult
        // reads it.
        this.userProfile = (FlowerInfo) ServiceLocator.getService("/profile/user");
    }

    public AlbumDetailQuery() {
        this.queryType = QueryType.kPicBookItem;
        this.albumId = 0;
        this.userProfile = (FlowerInfo) ServiceLocator.getService("/profile/user");
    }

    /**
     * Join trace: audio type 1 looks up the song by audio id. Any other type goes audio id, then
     * AudioInfo, then product by productId, then book by bookId, then level by book level. A
     * missing album falls back to Album.getInstance(). A missing song, AudioInfo or product makes
     * the whole item null.
     */
    protected PlayItem parseItem(JSONObject jsonObject) {
        PlayItem playItem = new PlayItem();
        playItem.parseJson(jsonObject);
        long theAlbumId = playItem.getAlbumId();
        Album album = albums.get(theAlbumId);
        if (null == album) {
            album = Album.getInstance();
        }
        playItem.setAlbum(album);
        if (playItem.getAudioType() == 1) {
            Song song = songs.get(playItem.getAudioId());
            if (null == song) {
                return null;
            }

            // The Song comes straight from the table, so it is changed in place and every item
            // that points to it shares the same object and cover.
            song.setCover(album.getCover());
            playItem.setAudio(song);

        } else {
            AudioInfo audioInfo = productAudios.get(playItem.getAudioId());
            if (null == audioInfo) {
                return null;
            }

            Product product = products.get(audioInfo.getProductId());
            if (null == product) {
                return null;
            }

            // The Product is also a shared table entry; the same product referenced from several
            // items gets its audio info, book and author overwritten by each join.
            product.setProductInfo(audioInfo);

            Book2 book2 = books.get(product.getBookId());
            if (null != book2) {
                // The level lookup can return null when the levels table lacks that book's level.
                BookLevel bookLevel = levels.get(book2.getLevel());
                book2.setBookLevel(bookLevel);
                product.setBook(book2);
            } else {
                // When the book is missing, a blank Book2 carrying a blank BookLevel is attached,
                // so the product still has a non-null book and level.
                Book2 emptyBook = new Book2();
                BookLevel bookLevel = new BookLevel();
                emptyBook.setBookLevel(bookLevel);
                product.setBook(emptyBook);
            }

            // The author is null when the users table has no entry for this uid.
            product.setAuthor(users.get(product.getUid()));

            playItem.setAudio(product);
        }
        return playItem;
    }

    /**
     * Removes by equals, then notifies list listeners so bound views refresh.
     */
    public void removeItem(PlayItem audioInfo) {
        mItems.remove(audioInfo);
        notifyListUpdate();
    }


    public ArrayList<com.obvalia.daltenix.playlist.model.AudioInfo> getAudioList() {
        ArrayList<com.obvalia.daltenix.playlist.model.AudioInfo> audios = new ArrayList<>();
        // Builds a new list on each call, with one entry per current item in list order; the footer
        // row (play id -100) is no audio and is left out.
        for(int index = 0; index < itemCount(); ++index) {
            if (itemAt(index).getPlayId() != -100L) {
                audios.add(itemAt(index).toAudioInfo());
            }
        }

        return audios;
    }


    /**
     * Every array is optional, and entries that are not objects are skipped. Within one response,
     * duplicate ids keep the last entry.
     */
    protected void parseExtension(JSONObject jsonResult) {
        JSONArray array = jsonResult.optJSONArray("productaudios");
        if (null != array && array.length() > 0) {
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject dataObj = array.optJSONObject(i);
                if (null != dataObj) {
                    AudioInfo audioInfo = new AudioInfo();
                    audioInfo.parse(dataObj);
                    productAudios.put(audioInfo.getAudioId(), audioInfo);
                }
            }
        }


        array = jsonResult.optJSONArray("books");
        if (null != array && array.length() > 0) {
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject dataObj = array.optJSONObject(i);
                if (null != dataObj) {
                    Book2 book = new Book2();
                    book.parseJson(dataObj);
                    books.put(book.getBookId(), book);
                }
            }
        }

        array = jsonResult.optJSONArray("products");
        if (null != array && array.length() > 0) {
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject dataObj = array.optJSONObject(i);
                if (null != dataObj) {
                    Product product = new Product();
                    product.parseJson(dataObj);
                    products.put(product.getProductId(), product);
                }
            }
        }

        array = jsonResult.optJSONArray("users");
        if (null != array && array.length() > 0) {
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject dataObj = array.optJSONObject(i);
                if (null != dataObj) {
                    UserInfo2 user = new UserInfo2();
                    user.parse(dataObj);
                    users.put(user.id(), user);
                }
            }
        }

        array = jsonResult.optJSONArray("levels");
        if (null != array && array.length() > 0) {
            for (int i = 0, size = array.length(); i < size; i++) {
                JSONObject dataObj = array.optJSONObject(i);
                if (null != dataObj) {
                    BookLevel bookLevel = new BookLevel();
                    bookLevel.parseJson(dataObj);
                    levels.put(bookLevel.getLevel(), bookLevel);
                }
            }
        }

        array = jsonResult.optJSONArray("songs");
        if (null != array && array.length() > 0) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject dataObj = array.optJSONObject(i);
                if (null != dataObj) {
                    Song song = new Song();
                    song.parseJson(dataObj);
                    songs.put(song.getId(), song);
                }
            }
        }

        array = jsonResult.optJSONArray("albums");
        if (null != array && array.length() > 0) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject dataObj = array.optJSONObject(i);
                if (null != dataObj) {
                    Album album = new Album();
                    album.parseJson(dataObj);
                    albums.put(album.getAlbumId(), album);
                }
            }
        }

    }

    protected void parseNotItemEntityBeforeItems(JSONObject entObj) {
        if (queryType == QueryType.kPicBookItem) {
            // The count is read from "colleccount" only in picture-book mode; in album mode it
            // stays 0.
            this.count = entObj.optInt("colleccount");
        }
    }

    public static class QueryType {
        public final static int kPicBookItem = 0;
        public final static int kSingleAlbumItem = 1;
    }
}
