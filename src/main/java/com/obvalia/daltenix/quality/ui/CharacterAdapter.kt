/*
 * Adapts a list of Character models to rows built in code as WordItem views. Each row is wrapped
 * in a WordViewHolder that shares the one MediaPlayer given to the adapter, and binding hands the
 * holder the character at that position.
 */
package com.obvalia.daltenix.quality.ui

import android.media.MediaPlayer
import android.view.ViewGroup

/**
 * 品质课单个级别进入后的适配器
 */
class CharacterAdapter( private val characters : List<com.obvalia.daltenix.quality.model.Character>,
                        private val mediaPlayer: MediaPlayer
) : androidx.recyclerview.widget.RecyclerView.Adapter<WordViewHolder>() {
    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        holder.bind(characters[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
        val wordItem = WordItem(parent.context)
        return WordViewHolder(wordItem,mediaPlayer)
    }

    override fun getItemCount(): Int {
        if(characters == null){
            return 0
        }
        return characters.size
    }


}
