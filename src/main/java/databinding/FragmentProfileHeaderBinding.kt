package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import coil.load
import com.lorsalin.jobr.R
import com.zenderex.app.onboarding.presentation.screen.profileheader.ProfileHeaderViewModel

/**
 * Binding of layout/fragment_profile_header (ProfileHeaderFragment): the user's name, headline,
 * location and photo from the view model; a tap on the photo, the name (the profile editor) or the
 * headline (the headline screen) goes to the view model.
 */
class FragmentProfileHeaderBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
) : ObservingBinding(bindingComponent, root, FIELD_COUNT) {

    val avatar: ImageView = root.findViewById(R.id.profileHeaderAvatar)
    val name: TextView = root.findViewById(R.id.profileHeaderName)
    val position: TextView = root.findViewById(R.id.profileHeaderPosition)
    val location: TextView = root.findViewById(R.id.profileHeaderLocation)

    var viewModel: ProfileHeaderViewModel? = null
        private set

    init {
        avatar.setOnClickListener { viewModel?.onAvatarClicked() }
        name.setOnClickListener { viewModel?.showDefaultState() }
        position.setOnClickListener { viewModel?.showLoading() }
    }

    fun setViewModel(viewModel: ProfileHeaderViewModel?) {
        this.viewModel = viewModel
        invalidateAll()
    }

    override fun bindViews() {
        val viewModel = viewModel
        name.text = watch(FIELD_NAME, viewModel?.userName)
        position.text = watch(FIELD_POSITION, viewModel?.userPosition)
        val userLocation = watch(FIELD_LOCATION, viewModel?.userLocation)
        location.text = userLocation
        location.visibility = if (userLocation.isNullOrBlank()) View.GONE else View.VISIBLE
        // The photo needs its request header (the authorization) to load; with no photo the view
        // is cleared.
        val photo = watch(FIELD_PHOTO, viewModel?.userPhoto)
        avatar.load(photo?.url) {
            if (photo != null) addHeader(photo.headerName, photo.headerValue)
        }
    }

    private companion object {
        const val FIELD_NAME = 0
        const val FIELD_POSITION = 1
        const val FIELD_LOCATION = 2
        const val FIELD_PHOTO = 3
        const val FIELD_COUNT = 4
    }
}
