/*
 * A fragment that only inflates the fragment_picked_x layout and returns it, binding no data.
 */
package com.zalmerel.app.ui.pick

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zalmerel.app.R

class PickedFragment_X : Fragment() {

    internal lateinit var mView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_picked_x, viewGroup, false)
    }
}
