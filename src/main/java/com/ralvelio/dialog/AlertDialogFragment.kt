/*
 * Shows a one-button alert and tells the hosting fragment when the alert goes away. Its message
 * comes from its arguments, either as a string resource id or as literal text. The companion's
 * showDialog builds those arguments and shows the dialog in the given fragment's child manager.
 * That makes the fragment the parentFragment that onDismiss checks for
 * OnAlertDialogDismissListener. Both the OK button and cancelling go through onDismiss.
 */
package com.ralvelio.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

class AlertDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If both keys were present, the resource id would win. The arguments must be set, or the
        // !! throws; showDialog always sets them.
        val message = if (arguments!!.containsKey(MESSAGE_RES_KEY)) {
            getString(arguments!!.getInt(MESSAGE_RES_KEY))
        } else arguments!!.getString(MESSAGE_KEY)

        val builder = AlertDialog.Builder(context!!)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, { _, _ -> onDismiss() })

        return builder.create()
    }

    // DialogFragment sets itself as the dialog's cancel listener, so cancelling arrives here.
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDismiss()
    }

    fun onDismiss() {
        if (parentFragment is OnAlertDialogDismissListener) {
            (parentFragment as OnAlertDialogDismissListener).onAlertDismiss()
        }
        dismiss()
    }

    companion object {

        val MESSAGE_RES_KEY = "titleResId"
        val MESSAGE_KEY = "message"


        fun showDialog(fragment: Fragment, resId: Int) {
            val dialog = AlertDialogFragment()
            dialog.arguments = bundleOf(MESSAGE_RES_KEY to resId)
            dialog.show(fragment.childFragmentManager, null)
        }

        fun showDialog(fragment: Fragment, message: String) {
            val dialog = AlertDialogFragment()
            dialog.arguments = bundleOf(MESSAGE_KEY to message)
            dialog.show(fragment.childFragmentManager, null)
        }
    }

    interface OnAlertDialogDismissListener {

        fun onAlertDismiss()

    }

}
