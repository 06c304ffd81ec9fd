package com.obvalia.daltenix.gradedread

import com.google.gson.reflect.TypeToken
import com.obvalia.daltenix.quality.model.Character

import java.util.ArrayList

/**
 * Character 列表类型
 */
class CharacterListType : TypeToken<ArrayList<Character>>()
