/*
 * Home-page data item that passes title1 and route1 up to HPV4BaseData, carries an HPCNStudyBean,
 * and can be saved with Java serialization.
 */
package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.v4.beans.HPCNStudyBean
import java.io.Serializable

/**
 * 语文练习
 */
@Keep
data class HPDataCNStudy(val title1:String?,val route1:String?, val studyBean:HPCNStudyBean):HPV4BaseData(title1,route1),Serializable{
    companion object{
        /**
         * A fixed id stops Java serialization from computing one from the class shape, so saved
         * instances can still be read after small class edits.
         */
        private const val serialVersionUID: Long = 5990939387657123751L
    }
}
