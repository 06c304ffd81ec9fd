/*
 * Provides a fluent builder that collects page, block and element ids and copies them into a
 * DottedKey as module, category and subCategory.
 */
package app.track

import app.key.DottedKey

class SpmBuilders {
    companion object {
    }

    class SpmInfoBuilder {
        /**
         * Ids that are never set are written as empty strings.
         */
        private var pageId: String = ""
        private var blockId: String = ""
        private var elementId: String = ""

        fun setPageId(pageId: String): SpmInfoBuilder {
            this.pageId = pageId
            return this
        }

        fun setBlockId(blockId: String): SpmInfoBuilder {
            this.blockId = blockId
            return this
        }

        fun setElementId(elementId: String): SpmInfoBuilder {
            this.elementId = elementId
            return this
        }

        /**
         * Each call makes a new DottedKey, so changing the builder afterwards leaves keys already
         * built unchanged.
         */
        fun build(): DottedKey {
            val spmInfo = DottedKey()
            spmInfo.module = pageId
            spmInfo.category = blockId
            spmInfo.subCategory = elementId
            return spmInfo
        }
    }
}
