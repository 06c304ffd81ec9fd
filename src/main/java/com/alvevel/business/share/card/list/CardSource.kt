package com.alvevel.business.share.card.list

/**
 * A row of the share-card list: a group to share to (CardGroupItem) or the loading footer
 * (CardSourceImpl).
 */
interface CardSource
