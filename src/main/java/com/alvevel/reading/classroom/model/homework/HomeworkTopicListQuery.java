package com.alvevel.reading.classroom.model.homework;

import android.util.SparseArray;

import androidx.collection.LongSparseArray;

import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.Product;

import app.net.ApiQuery;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The topics of one homework as one student did them. The extension carries the books of the
 * topics, the student's products for them (keyed by book id), the book levels and the number of
 * flowers the student gets for the homework.
 */
public class HomeworkTopicListQuery extends ApiQuery<HomeworkTopic> {

    private final long workId;
    private final long userId;
    private final LongSparseArray<Book2> booksById = new LongSparseArray<>();
    private final LongSparseArray<Product> productsByBookId = new LongSparseArray<>();
    private final SparseArray<BookLevel> levelsByLevel = new SparseArray<>();
    private int awardCn;

    public HomeworkTopicListQuery(long workId, long userId) {
        this.workId = workId;
        this.userId = userId;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);

        body.put("workid", workId);
        body.put("uid", userId);
    }

    /**
     * Null when the response listed no such book.
     */
    public Book2 getBookInfo(long bookId) {
        return booksById.get(bookId);
    }

    /**
     * The student's product for the book, or null when the student has not done it yet.
     */
    public Product getProductInfo(long bookId) {
        return productsByBookId.get(bookId);
    }

    /**
     * Never null: a null book or a level the response did not list gives an empty level.
     */
    public BookLevel getLevelInfo(Book2 book) {
        BookLevel level = null;
        if (book != null) {
            level = book.getBookLevel();
            if (level == null) {
                level = levelsByLevel.get(book.getLevel());
            }
        }
        return level != null ? level : new BookLevel();
    }

    /**
     * Flowers the student is given for this homework.
     */
    public int getAwardCn() {
        return awardCn;
    }

    @Override
    protected HomeworkTopic parseItem(JSONObject jsonObject) {
        HomeworkTopic topic = new HomeworkTopic();
        topic.parse(jsonObject);
        return topic;
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        super.parseExtension(ext);

        JSONArray levels = ext.optJSONArray("levels");
        if (levels != null) {
            for (int i = 0; i < levels.length(); i++) {
                JSONObject jLevel = levels.optJSONObject(i);
                if (jLevel != null) {
                    BookLevel level = new BookLevel();
                    level.parseJson(jLevel);
                    levelsByLevel.put(level.getLevel(), level);
                }
            }
        }

        JSONArray books = ext.optJSONArray("books");
        if (books != null) {
            for (int i = 0; i < books.length(); i++) {
                JSONObject jBook = books.optJSONObject(i);
                if (jBook != null) {
                    Book2 book = new Book2();
                    book.parseJson(jBook);
                    book.setLevelInfo(levelsByLevel.get(book.getLevel()));
                    booksById.put(book.getBookId(), book);
                }
            }
        }

        JSONArray products = ext.optJSONArray("products");
        if (products != null) {
            for (int i = 0; i < products.length(); i++) {
                JSONObject jProduct = products.optJSONObject(i);
                if (jProduct != null) {
                    Product product = new Product();
                    product.parseJson(jProduct);
                    productsByBookId.put(product.getBookId(), product);
                }
            }
        }

        awardCn = ext.optInt("awardcn", awardCn);
    }

    @Override
    public void refresh() {
        super.refresh();

        booksById.clear();
        productsByBookId.clear();
        levelsByLevel.clear();
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/homework/user/topic/list";
    }
}
