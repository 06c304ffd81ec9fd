package com.alvevel.business.share.card.list

/**
 * The loading-more footer row of the share-card list. It carries no data; the list holds one
 * instance and adds or removes it.
 */
class CardSourceImpl : CardSource
