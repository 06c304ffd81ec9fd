/*
 * Koin modules that AppInitializer.init passes to startKoin; entries must be added before that
 * call.
 */
package com.alvevel.phonics.base.view

import org.koin.core.module.Module

var modules: MutableList<Module> = ArrayList()
