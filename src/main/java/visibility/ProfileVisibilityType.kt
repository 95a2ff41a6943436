package visibility

/**
 * The profile visibility levels the menu's visibility screen tells apart, by taxonomy id. [INVITE]
 * is the open level: employers find the profile and may invite the user, which is where the
 * diversity choice applies.
 */
enum class ProfileVisibilityType(val id: String) {
    INVITE("16000"),
    CONFIDENTIAL("16001"),
    PRIVATE("16002"),
}

/**
 * Whether [id] is this level's taxonomy id.
 */
fun ProfileVisibilityType.matchesId(id: String?): Boolean = this.id == id
