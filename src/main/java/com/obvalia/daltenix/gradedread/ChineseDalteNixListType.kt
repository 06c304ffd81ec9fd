package com.obvalia.daltenix.gradedread

import com.google.gson.reflect.TypeToken
import com.obvalia.daltenix.base.model.RespData
import com.obvalia.daltenix.quality.bean.ChinesePictureBooksBean
import com.obvalia.daltenix.quality.bean.ChinesePictureBooksListBean

/**
 * 书籍列表类型
 */
class ChineseDalteNixListType :
    TypeToken<RespData<ChinesePictureBooksListBean, ChinesePictureBooksBean>>()
