package com.zenderex.app.data.network.next.profileservice

import com.zenderex.app.data.network.next.profileservice.response.AddressDTO
import com.zenderex.app.data.network.next.profileservice.response.ResumeDocumentDTO
import com.zenderex.app.data.network.next.profileservice.response.SkillDTO
import com.zenderex.app.data.network.next.profileservice.request.ContactInfo
import com.zenderex.app.data.network.next.profileservice.request.PhoneNumber
import com.zenderex.app.data.network.next.profileservice.request.UpdateContactInfoRequestBody
import com.zenderex.app.data.network.next.profileservice.request.User
import com.zenderex.app.domain.location.Location2
import com.zenderex.app.domain.user.UserProfile
import model.Skill

/**
 * Turns the profile service's transfer objects into the app's models and back.
 */
class ProfileDtoMapper {

    /**
     * The address the service stored, as the app's location. The region code is not part of the
     * service's address.
     */
    fun mapAddress(address: AddressDTO): Location2 = Location2(
        address = address.addressLine1,
        city = address.city,
        taxonomyId = address.cityPlaceId,
        region = address.region,
        regionId = address.regionPlaceId,
        country = address.country,
        countryCode = address.countryCode,
        regionCode = null,
        postalCode = address.postalCode,
    )

    /**
     * A location as the user's primary address in the service's form.
     */
    fun toAddressDto(location: Location2): AddressDTO = AddressDTO(
        id = null,
        city = location.city,
        cityPlaceId = location.taxonomyId,
        region = location.region,
        regionPlaceId = location.regionId,
        country = location.country,
        countryCode = location.countryCode,
        postalCode = location.postalCode,
        addressLine1 = location.address,
        type = AddressDTO.USER_PRIMARY_TYPE,
    )

    /**
     * A document whose readability the service has not reported counts as readable.
     */
    fun map(document: ResumeDocumentDTO): ResumeDocumentEntity = ResumeDocumentEntity(
        id = document.resumeDocumentId,
        name = document.name,
        createdDate = document.createdDate,
        corrupted = document.corrupted ?: false,
    )

    /**
     * The skills in the service's order; a missing id or level becomes empty.
     */
    fun map(skills: List<SkillDTO>): List<Skill> = skills.map { skill ->
        Skill(
            name = skill.name,
            id = skill.id.orEmpty(),
            level = skill.skillLevelId.orEmpty(),
        )
    }

    /**
     * The contact info update for [profile]: email, text message consent and the phone number (in
     * its international form, as the primary number, typed by kind), with the user's names.
     */
    fun toContactInfoRequest(profile: UserProfile): UpdateContactInfoRequestBody =
        UpdateContactInfoRequestBody(
            contactInfo = ContactInfo(
                email = profile.email,
                textMessagesAccepted = profile.smsAccepted,
                primaryPhoneNumber = profile.phoneNumber?.let {
                    PhoneNumber(phoneNumber = it.toString(), phoneTypeId = it.type.name, primary = true)
                },
                pronoun = null,
            ),
            user = User(firstName = profile.firstName, lastName = profile.lastName),
        )
}
