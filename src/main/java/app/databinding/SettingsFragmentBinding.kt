/*
 * Binds the settings screen layout. It looks up the toolbar, the cards and the text views once by
 * id and observes no LiveData. The only bound value is version, which is written into whichever
 * TextView was passed to setAppVersion. Both setters call invalidateAll, so they can be called in
 * either order.
 */
package app.databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingComponent
import com.branelor.glenwoodr8.R

class SettingsFragmentBinding(component: DataBindingComponent?, root: View) : BindingBase(component, root, 0) {
    val tb: Toolbar = root.findViewById(R.id.tb)
    val cvMyOrganizations: View = root.findViewById(R.id.cvMyOrganizations)
    val cvDefaultSchool: View = root.findViewById(R.id.cvDefaultSchool)
    val cvAddDraftSchool: View = root.findViewById(R.id.cvAddDraftSchool)
    val cvPushNotifications: View = root.findViewById(R.id.cvPushNotifications)
    val cvPrivacyPolicy: View = root.findViewById(R.id.cvPrivacyPolicy)
    val tvDefaultSchoolName: TextView = root.findViewById(R.id.tvDefaultSchoolName)
    val tvDefaultLanguageName: TextView = root.findViewById(R.id.tvDefaultLanguageName)
    val tvPushGroupsCount: TextView = root.findViewById(R.id.tvPushGroupsCount)
    val tvMyOrganizationsCount: TextView = root.findViewById(R.id.tvMyOrganizationsCount)
    val tvAppVersion: TextView = root.findViewById(R.id.tvAppVersion)

    private var appVersion: TextView? = null
    private var version: String? = null

    fun setAppVersion(appVersion: TextView?) {
        this.appVersion = appVersion
        invalidateAll()
    }

    fun setVersion(version: String?) {
        this.version = version
        invalidateAll()
    }

    override fun bind() {
        // Nothing is written until setAppVersion supplies a view. A null version then clears that
        // view's text.
        appVersion?.text = version
    }
}
