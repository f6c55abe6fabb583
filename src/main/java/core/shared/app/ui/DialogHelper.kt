/*
 * Shows a titled message dialog whose single OK button runs a callback. The title and message are
 * string resource ids passed through the fragment arguments. The callback is a field set before
 * show, and its default does nothing.
 */
package core.shared.app.ui

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object DialogHelper {

    /**
     * Shown under the tag "dialog" in the given manager.
     */
    fun showDialog(fragmentManager: FragmentManager, titleRes: Int, messageRes: Int, onOk: () -> Unit) =
        MessageDialog().apply {
            this.onOk = onOk
            arguments = bundleOf("title" to titleRes, "message" to messageRes)
        }.show(fragmentManager, "dialog")

    class MessageDialog : DialogFragment() {
        var onOk: () -> Unit = {}

        override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getInt("title"))
            .setMessage(requireArguments().getInt("message"))
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
            .create()
    }
}
