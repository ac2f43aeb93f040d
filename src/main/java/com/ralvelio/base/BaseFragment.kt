package com.ralvelio.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * Plain fragment (no presenter) that shows layoutId.
 */
abstract class BaseFragment : Fragment() {

    abstract val layoutId: Int

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    /**
     * Back press navigates up in this fragment's nav graph while its view exists.
     */
    fun navigateUpOnBack() {
        // The callback is tied to viewLifecycleOwner and goes away with the view, so call this
        // after onCreateView.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        })
    }
}
