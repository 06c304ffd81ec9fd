package com.obvalia.daltenix.gradedread

import com.google.gson.reflect.TypeToken
import com.alvevel.cartoon.base.model.RespData
import com.obvalia.daltenix.quality.model.QualifyEnt
import com.obvalia.daltenix.quality.model.QualifyExt

/**
 * 精品详情类型
 */
class BoutiqueDetailType : TypeToken<RespData<QualifyEnt, QualifyExt>>()
