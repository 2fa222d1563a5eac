/*
 * Declares a ViewModel with no state or methods of its own.
 */
package com.tormeren.manhua.modules.main

import androidx.lifecycle.ViewModel

class MainGameViewModel : ViewModel() {

}
