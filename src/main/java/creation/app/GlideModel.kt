/*
 * Declares the app's Glide module, from which Glide generates GlideRequests.
 */
package creation.app

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class GlideModel : AppGlideModule()
