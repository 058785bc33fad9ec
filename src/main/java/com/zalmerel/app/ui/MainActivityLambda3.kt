package com.zalmerel.app.ui

import androidx.fragment.app.Fragment

/**
 * Holds seven values and passes them, in declaration order, to
 * MainActivity.r8Lambda4Fn5DhnLboZf5TVB9aNr4Xfg0Os whenever run.
 */
class MainActivityLambda3(
    val first: String,
    val second: String,
    val third: String,
    val list: ArrayList<*>,
    val activity: MainActivity,
    val fragment: Fragment,
    val index: Int
) : Runnable {

    override fun run() {
        MainActivity.r8Lambda4Fn5DhnLboZf5TVB9aNr4Xfg0Os(
            this.first,
            this.second,
            this.third,
            this.list,
            this.activity,
            this.fragment,
            this.index
        )
    }
}
