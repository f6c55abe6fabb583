package app.main.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import app.main.GlenwoodApp
import com.branelor.glenwoodr8.R

/**
 * Hosts the navigation graph, whose start is the settings screen. A launch (as a notification makes
 * it) may carry the id of the organization to open.
 */
class MainActivity : AppCompatActivity() {

    lateinit var viewModel: MainActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory comes from the application, so the view model shares its repositories and
        // survives configuration changes.
        viewModel = ViewModelProvider(this, (application as GlenwoodApp).viewModelFactory)[MainActivityViewModel::class.java]
        // 0 when the launch carries no id. It is set before the layout inflates the navigation
        // host.
        viewModel.organizationId = intent.getLongExtra(EXTRA_ORGANIZATION_ID, 0L)
        setContentView(R.layout.activity_main)
        val progress = findViewById<View>(R.id.progress)
        val error = findViewById<TextView>(R.id.error)
        // Observed with the activity as owner, so updates stop after it is destroyed.
        viewModel.loading.observe(this) { progress.isVisible = it }
        // Once shown, the error stays visible; nothing here hides it again.
        viewModel.errorMessage.observe(this) {
            error.text = it
            error.isVisible = true
        }
    }

    companion object {
        const val EXTRA_ORGANIZATION_ID = "organization_id"
    }
}
