/*
 * Declares an empty ViewModel subclass with no state or methods.
 */
package com.tormeren.manhua.modules.main

import androidx.lifecycle.ViewModel

class CategoryViewModel : ViewModel()
