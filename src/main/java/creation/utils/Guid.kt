/*
 * Creates random UUID strings with the four hyphens removed, which leaves 32 hex characters.
 */
package creation.utils

import java.util.UUID

object Guid {


    fun newGuid() =
        UUID.randomUUID().toString().replace("-", "")


}
