/*
 * Loads cartoon feed pages from two server endpoints and turns the mixed-type card list in each
 * response into a CartoonFeedList. Both loaders build a JSON body and send it with
 * ApiClient.request. On success they parse the ent object with a MultiTypeJsonParser whose type
 * registrations pick each card's class, strip nulls from the items and set the result on a feed
 * LiveData. The course and story loader chooses between two feeds by multimedia type, while the
 * recommend loader fills its own. Both report failures to one shared feedError.
 */
package app.cartoon.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClient
import com.alvevel.business.util.parser.ListNullFilter
import com.alvevel.business.util.parser.MultiTypeJsonParser
import com.alvevel.cartoon.model.CartoonCard
import com.alvevel.cartoon.model.CartoonCardInfoBase
import com.alvevel.cartoon.model.CartoonFeedList
import com.alvevel.cartoon.model.MultiImageCardInfo
import com.alvevel.cartoon.model.course.CartoonTagCardInfo
import com.alvevel.cartoon.model.course.CartoonVideoCardInfo
import com.alvevel.cartoon.model.rec.AdCardInfo
import com.alvevel.cartoon.model.rec.BestCardInfo
import com.alvevel.cartoon.model.rec.BestCardPadInfo
import com.obvalia.network.HttpTask
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CartoonFeedViewModel : ViewModel() {
    private val recommendFeed = MutableLiveData<CartoonFeedList>()
    private val courseFeed = MutableLiveData<CartoonFeedList>()
    private val storyFeed = MutableLiveData<CartoonFeedList>()
    /**
     * Shared by both loaders, so an error value does not say which request failed.
     */
    private val feedError = MutableLiveData<String>()

    fun getCourseFeed(): MutableLiveData<CartoonFeedList> {
        return courseFeed
    }

    fun getFeedError(): MutableLiveData<String> {
        return feedError
    }

    fun getRecommendFeed(): MutableLiveData<CartoonFeedList> {
        return recommendFeed
    }

    fun getStoryFeed(): MutableLiveData<CartoonFeedList> {
        return storyFeed
    }

    /**
     * Requests ten cards from offset startId for tag tagId, limited to card types 0 and 1, which
     * are also the only two types its parser registers.
     */
    fun loadCourseOrStories(startId: Long, type: Int, tagId: Long) {
        val url = "/ugc/album/course-or-stories/homepage/get"
        if (TextUtils.isEmpty(url)) {
            return
        }
        val jsonObject = JSONObject()
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // added before it.
        try {
            jsonObject.put("multimedia_type", type)
            jsonObject.put("tag_id", tagId)
            jsonObject.put("offset", startId)
            jsonObject.put("limit", 10)
            val types = JSONArray()
            types.put(0)
            types.put(1)
            jsonObject.put("types", types)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ApiClient.request(url, jsonObject, object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask) {
                val httpResult = task.response
                if (httpResult.success) {
                    // Stays null when the response has no ent object, and null is then set on the
                    // feed instead of an error.
                    var cartoonFeedList: CartoonFeedList? = null
                    try {
                        val rootData = httpResult.data
                        val jsonEnt = rootData.optJSONObject("ent")
                        if (jsonEnt != null) {
                            // Configured to choose each card's class from its type key, mapping 0
                            // to CartoonTagCardInfo and 1 to CartoonVideoCardInfo.
                            val multiTypeJsonParser = MultiTypeJsonParser.Builder<CartoonCardInfoBase>()
                                .setTypeKey("type")
                                .setTargetClass(CartoonCardInfoBase::class.java)
                                .setUpperLevelType(CartoonCard::class.java)
                                .registerType(0, CartoonTagCardInfo::class.java)
                                .registerType(1, CartoonVideoCardInfo::class.java)
                                .build()
                            cartoonFeedList = multiTypeJsonParser.parseJson(jsonEnt.toString(), CartoonFeedList::class.java)
                            if (cartoonFeedList != null) {
                                val items = cartoonFeedList.items
                                // Nulls are removed from the items, and the list is assigned back
                                // to the feed before it is published.
                                ListNullFilter.removeNulls(items)
                                cartoonFeedList.items = items
                            }
                        }
                        // A multimedia type of 5 goes to storyFeed; any other value, for example
                        // 3, goes to courseFeed.
                        if (type == 5) {
                            // setValue, unlike postValue, must run on the main thread, so this
                            // depends on the listener being called there.
                            storyFeed.value = cartoonFeedList
                        } else {
                            courseFeed.value = cartoonFeedList
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        feedError.value = e.message
                    }
                } else {
                    feedError.value = task.response.errorMessage
                }
            }
        })
    }

    /**
     * Requests ten recommended cards from offset startId. useADFlag true asks for types 1, 2 and
     * 3, and false asks for 1, 0 and 3, so type 0 and type 2 are never requested together.
     */
    fun loadRecommendFeed(startId: Long, useADFlag: Boolean) {
        val url = "/ugc/album/recommend/homepage/get"
        if (TextUtils.isEmpty(url)) {
            return
        }
        val jsonObject = JSONObject()
        try {
            jsonObject.put("offset", startId)
            jsonObject.put("limit", 10)
            val types = JSONArray()
            if (useADFlag) {
                types.put(1)
                types.put(2)
                types.put(3)
            } else {
                types.put(1)
                types.put(0)
                types.put(3)
            }
            jsonObject.put("types", types)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ApiClient.request(url, jsonObject, object : HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask) {
                val httpResult = task.response
                if (httpResult.success) {
                    var cartoonFeedList: CartoonFeedList? = null
                    try {
                        val rootData = httpResult.data
                        val jsonEnt = rootData.optJSONObject("ent")
                        if (jsonEnt != null) {
                            // All four card types are registered whatever the flag, so this parser
                            // handles either request body.
                            val multiTypeJsonParser = MultiTypeJsonParser.Builder<CartoonCardInfoBase>()
                                .setTypeKey("type")
                                .setTargetClass(CartoonCardInfoBase::class.java)
                                .setUpperLevelType(CartoonCard::class.java)
                                .registerType(0, BestCardInfo::class.java)
                                .registerType(1, MultiImageCardInfo::class.java)
                                .registerType(2, BestCardPadInfo::class.java)
                                .registerType(3, AdCardInfo::class.java)
                                .build()
                            cartoonFeedList = multiTypeJsonParser.parseJson(jsonEnt.toString(), CartoonFeedList::class.java)
                            if (cartoonFeedList != null) {
                                val items = cartoonFeedList.items
                                ListNullFilter.removeNulls(items)
                                cartoonFeedList.items = items
                            }
                        }
                        recommendFeed.value = cartoonFeedList
                    } catch (e: Exception) {
                        e.printStackTrace()
                        feedError.value = e.message
                    }
                } else {
                    feedError.value = task.response.errorMessage
                }
            }
        })
    }
}
