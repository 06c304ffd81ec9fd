package com.obvalia.daltenix.gradedread

import com.google.gson.reflect.TypeToken
import com.alvevel.cartoon.base.model.RespData
import com.obvalia.daltenix.quality.bean.ChinesePictureBooksBean
import com.obvalia.daltenix.quality.bean.ChinesePictureBooksListBean

/**
 * 书籍列表类型
 */
class ChineseDalteNixListType :
    TypeToken<RespData<ChinesePictureBooksListBean, ChinesePictureBooksBean>>()
