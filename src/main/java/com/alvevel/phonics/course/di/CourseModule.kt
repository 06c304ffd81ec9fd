/*
 * Registers Koin definitions for the course screens. Two named CourseProfileViewModel definitions
 * share one CourseApiProxy singleton and differ only in whether their two advert arguments are
 * filled. The product list view model is built on its own, outside that proxy.
 */
package com.alvevel.phonics.course.di

import app.core2.KidInfoRepository
import app.viewmodel.AdvertViewModel
import com.alvevel.phonics.course.ChildFolkCourseList
import com.alvevel.phonics.course.CourseApiProxy
import com.alvevel.phonics.course.CourseListRepository
import com.alvevel.phonics.course.CourseSetList
import com.alvevel.phonics.course.GiftCourseList
import com.alvevel.phonics.course.PhonicsCourseList
import com.alvevel.phonics.course.ProductListViewModel as ProductListRepository
import com.alvevel.phonics.course.model.CourseProfileViewModel
import com.alvevel.phonics.course.model.ProductListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

var courseModule = module {

    // Callers must ask for this exact qualifier name, or Koin cannot resolve this definition.
    viewModel(named("COURSE_MODULE_HOME")) {
        // Both advert parameters are filled from the same AdvertViewModel definition.
        CourseProfileViewModel(
            get<CourseApiProxy>(),
            get<AdvertViewModel>(),
            get<AdvertViewModel>(),
            get<KidInfoRepository>(named<KidInfoRepository>())
        )
    }

    // The practise page has no banner and no floater
    viewModel(named("COURSE_MODULE_PRACTISE")) {
        CourseProfileViewModel(
            get<CourseApiProxy>(),
            null,
            null,
            get<KidInfoRepository>(named<KidInfoRepository>())
        )
    }

    // Built once and shared by both profile view models, with the four course lists passed in this
    // order.
    single<CourseApiProxy> {
        CourseApiProxy(
            CourseListRepository(
                CourseSetList(),
                GiftCourseList(),
                PhonicsCourseList(),
                ChildFolkCourseList()
            )
        )
    }

    viewModel {
        // ProductListRepository is the aliased course-package ProductListViewModel, created fresh
        // here for each view model rather than taken from Koin.
        ProductListViewModel(ProductListRepository())
    }

}
