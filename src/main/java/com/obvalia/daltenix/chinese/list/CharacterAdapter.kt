/*
 * Shows a list of Character items, each in a WordItem view built in code. The constructor's type
 * picks how a row is bound. With 101, the item gets type 1 and shows the image, with the name as
 * its sentence. With any other value, it gets type 2 and shows the name as word text plus the
 * first sentence. Cell size is set when a holder attaches to the window, not when it is created.
 */
package com.obvalia.daltenix.chinese.list

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.DeviceUtils
import com.obvalia.daltenix.quality.model.Character
import com.obvalia.daltenix.quality.ui.WordItem

class CharacterAdapter(private val context: Context,
                       private var characters: MutableList<Character>,
                       private val type : Int) : RecyclerView.Adapter<CharacterAdapter.WordHolder>(){
    override fun onBindViewHolder(holder: WordHolder, position: Int) {
      if(type == 101){
          holder.wordItem.type = 1
          holder.wordItem.setImageUrl(characters[position].image)
          holder.wordItem.setSentence(characters[position].name)
      }else{
          holder.wordItem.type = 2
          holder.wordItem.setWordText(characters[position].name)
          if(!characters[position].sentences.isNullOrEmpty()){
              // Only the first sentence is shown. When sentences is null or empty the sentence is
              // left unset.
              holder.wordItem.setSentence(characters[position].sentences[0].sentence)
          }
      }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordHolder {
        return WordHolder(WordItem(context))
    }

    /**
     * The size is set again on every attach: 134 by 162 dp when DeviceUtils reports a tablet,
     * otherwise 95 by 115 dp, each converted to pixels by dpToPx.
     */
    override fun onViewAttachedToWindow(holder: WordHolder) {
        super.onViewAttachedToWindow(holder)
        val params = holder.itemView.layoutParams
        params.width = DeviceUtils.dpToPx(if(DeviceUtils.isTablet(context)) 134F else 95F, context)
        params.height = DeviceUtils.dpToPx(if(DeviceUtils.isTablet(context)) 162F else 115F, context)
    }

    override fun getItemCount(): Int {
       return characters.size
    }

    inner class  WordHolder(wordItem : WordItem): RecyclerView.ViewHolder(wordItem){
        val wordItem = wordItem
    }
}
