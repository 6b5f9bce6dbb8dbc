/*
 * Builds the plugin's settings screen, which holds a language option, translation and sound
 * toggles, texting and email unsubscribe toggles, and a follow-up contact section. onCreate wires
 * every control, then creates a SettingsPresenter and calls init with the channel id, but only
 * when a channel state exists. The presenter reports back through the SettingsContract.View
 * methods at the bottom, which update the load state, the language label, the unsubscribe switches
 * and the follow-up schemas. The local toggles write straight to SettingsStore and PrefSupervisor,
 * while the unsubscribe toggles send their changes through UserAction.updateField.
 */
package io.channel.plugin.android.feature.settings

import android.view.View
import com.zoyi.channel.plugin.android.R
import com.zoyi.channel.plugin.android.action.UserAction
import com.zoyi.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.zoyi.channel.plugin.android.activity.language_selector.LanguageSelectorActivity
import com.zoyi.channel.plugin.android.bind.BindAction
import com.zoyi.channel.plugin.android.databinding.ChPluginActivitySettingsBinding
import com.zoyi.channel.plugin.android.enumerate.LoadState
import com.zoyi.channel.plugin.android.global.PrefSupervisor
import com.zoyi.channel.plugin.android.model.rest.Language
import com.zoyi.channel.plugin.android.model.rest.User
import com.zoyi.channel.plugin.android.selector.UserSelector
import com.zoyi.channel.plugin.android.store.ChannelStore
import com.zoyi.channel.plugin.android.store.SettingsStore
import com.zoyi.channel.plugin.android.util.IntentUtils
import com.zoyi.channel.plugin.android.util.ParseUtils
import com.zoyi.channel.plugin.android.util.ResUtils
import com.zoyi.channel.plugin.android.view.dialog.ChannelDialog
import com.zoyi.channel.plugin.android.view.toggle.CHToggleView
import com.zoyi.rx.functions.Action1
import io.channel.plugin.android.base.view.BaseActivity
import io.channel.plugin.android.feature.follow_up_contact_settings.FollowUpContactSettingsActivity
import io.channel.plugin.android.model.api.ProfileSchema

class SettingsActivity : BaseActivity<ChPluginActivitySettingsBinding>(), SettingsContract.View {

    override var presenter: SettingsContract.Presenter? = null

    override fun onCreate(): Boolean {
        initNavigation()
            .activateBackpress()
            .activateBackground()
            .addButton(GlobalNavigation.Button.EXIT)
            .setTitleKey("ch.settings_and_info")

        // The wrapper starts in LOADING, and in this class only onChangedLoadState changes it
        // afterwards.
        binding.chLoadWrapperSettings.setLoadState(LoadState.LOADING)

        binding.chOptionSettingsLanguage.setOnClickListener {
            IntentUtils.setNextActivity(this, LanguageSelectorActivity::class.java).startActivity()
        }

        // The switch is seeded from the store before its listener is attached, so this initial
        // value is not written back.
        binding.chSwitchSettingsTranslation.setChecked(SettingsStore.get().showTranslation.get())
        // Each change updates the in-memory store and persists the same value through
        // PrefSupervisor.
        binding.chSwitchSettingsTranslation.setOnCheckedChangeListener { _, isChecked ->
            SettingsStore.get().showTranslation.set(isChecked)
            PrefSupervisor.setTranslateOption(this, isChecked)
        }

        binding.chSwitchSettingsSoundVibrate.setChecked(SettingsStore.get().raiseSoundVibrate.get())
        binding.chSwitchSettingsSoundVibrate.setOnCheckedChangeListener { _, isChecked ->
            SettingsStore.get().raiseSoundVibrate.set(isChecked)
            PrefSupervisor.setPopupAlarm(this, isChecked)
        }

        // A checked switch means unsubscribed, since the field sent is unsubscribeTexting. Turning
        // it on asks for confirmation first, while turning it off clears the field at once without
        // a prompt. Changes not triggered by a tap send nothing.
        binding.chSwitchSettingsTextingSubscribe.setOnCheckedValueChangedListener(object : CHToggleView.OnCheckedValueChangedListener {
            override fun onCheckValueChanged(toggleView: CHToggleView, isChecked: Boolean, isTriggeredByTap: Boolean) {
                if (isTriggeredByTap) {
                    if (isChecked) {
                        showUnsubscribeAlertDialog(
                            toggleView,
                            "unsubscribeTexting",
                            ResUtils.getString("ch.settings.subscribe.mobile.description")
                        )
                    } else {
                        UserAction.updateField("unsubscribeTexting", false)
                    }
                }
            }

        })

        // The rules are the same as for the texting switch, applied to the unsubscribeEmail field.
        binding.chSwitchSettingsEmailSubscribe.setOnCheckedValueChangedListener(object : CHToggleView.OnCheckedValueChangedListener {

            override fun onCheckValueChanged(toggleView: CHToggleView, isChecked: Boolean, isTriggeredByTap: Boolean) {
                if (isTriggeredByTap) {
                    if (isChecked) {
                        showUnsubscribeAlertDialog(
                            toggleView,
                            "unsubscribeEmail",
                            ResUtils.getString("ch.settings.subscribe.email.description")
                        )
                    } else {
                        UserAction.updateField("unsubscribeEmail", false)
                    }
                }
            }

        })

        binding.chButtonSettingsEditFollowUpContact.setOnClickListener {
            IntentUtils.setNextActivity(this@SettingsActivity, FollowUpContactSettingsActivity::class.java)
                .startActivity()
        }

        binding.chTextSettingsVersion.text =
            String.format("v%s", "10.0.5")

        // Without a channel state, onCreate returns false here. The listeners are already set by
        // then, but no presenter is created, so presenter stays null.
        val channel = ChannelStore.get().channelState.get() ?: return false

        // The presenter is built with this view and then started with the channel id. Its
        // callbacks below fill in the screen.
        presenter = SettingsPresenter(this)
        presenter?.init(channel.id)

        return true
    }

    /**
     * Asks the user to confirm unsubscribing. "No" unchecks the toggle again, passing false as the
     * second flag, and sends nothing. "Yes" sends field = true and leaves the toggle checked.
     */
    private fun showUnsubscribeAlertDialog(toggleView: CHToggleView, field: String, message: String) {
        ChannelDialog(this@SettingsActivity)
            .setTitle(ResUtils.getString("ch.settings.subscribe.modal"))
            .setDescription(message)
            .addButton(
                ResUtils.getString("ch.common.no"),
                ResUtils.getColor(R.color.ch_bg_black_lighter),
                ResUtils.getColor(R.color.ch_txt_black_darkest)
            ) {
                // Reverts the tap so the switch matches the field, which was not changed.
                toggleView.setChecked(false, false)
            }
            .addButton(
                ResUtils.getString("ch.common.yes"),
                ResUtils.getColor(R.color.ch_bgtxt_navy_normal),
                ResUtils.getColor(R.color.ch_bgtxt_absolute_white_normal)
            ) {
                UserAction.updateField(field, true)
            }
            .show()
    }

    /**
     * Schemas are keyed by their key, so if two schemas share a key the last one wins. For
     * example, keys name and email show those two entries labelled with the schema names, hide the
     * mobile entry, and show the divider, header and description.
     */
    override fun setFollowUpSchemas(schemas: List<ProfileSchema>) {
        val contactSchemas = schemas.associateBy { it.key }
        val contactFieldKeys = contactSchemas.keys

        UserSelector
            .bindUser(Action1<User> { user ->
                val name = user.profile?.get("name")?.toString()
                val mobileNumber = user.profile?.get("mobileNumber")?.toString()
                val email = user.profile?.get("email")?.toString()

                binding.chContactEntrySettingsFollowUpName.setValue(name)
                // The raw number goes through ParseUtils.formatPhoneNumber before display, even
                // when it is null.
                binding.chContactEntrySettingsFollowUpMobileNumber.setValue(
                    ParseUtils.formatPhoneNumber(
                        this@SettingsActivity,
                        mobileNumber
                    )
                )
                binding.chContactEntrySettingsFollowUpEmail.setValue(email)

                // The edit button is shown while any follow-up field is not qualified
                if (contactFieldKeys.any { !user.isQualified(it) }) {
                    binding.chButtonSettingsEditFollowUpContact.visibility = View.VISIBLE
                } else {
                    // This branch is also reached when no schemas were given, since any() over an
                    // empty key set is false.
                    binding.chButtonSettingsEditFollowUpContact.visibility = View.GONE
                }

                when {
                    // An entry is shown, labelled with its schema's display name, only when the
                    // schema map has its key. Its value was already set above, even if the entry
                    // ends up hidden.
                    contactSchemas.containsKey("name") -> {
                        binding.chContactEntrySettingsFollowUpName.visibility = View.VISIBLE
                        binding.chContactEntrySettingsFollowUpName.setKey(contactSchemas["name"]?.name)
                    }
                    else -> {
                        binding.chContactEntrySettingsFollowUpName.visibility = View.GONE
                    }
                }

                when {
                    contactSchemas.containsKey("mobileNumber") -> {
                        binding.chContactEntrySettingsFollowUpMobileNumber.visibility = View.VISIBLE
                        binding.chContactEntrySettingsFollowUpMobileNumber.setKey(contactSchemas["mobileNumber"]?.name)
                    }
                    else -> {
                        binding.chContactEntrySettingsFollowUpMobileNumber.visibility = View.GONE
                    }
                }

                when {
                    contactSchemas.containsKey("email") -> {
                        binding.chContactEntrySettingsFollowUpEmail.visibility = View.VISIBLE
                        binding.chContactEntrySettingsFollowUpEmail.setKey(contactSchemas["email"]?.name)
                    }
                    else -> {
                        binding.chContactEntrySettingsFollowUpEmail.visibility = View.GONE
                    }
                }
            })
            .bind(this@SettingsActivity, BindAction.BIND_USER)

        // The divider, header and description follow one rule: they are visible only when at least
        // one schema key exists. They are set once per call, outside the user callback.
        if (contactFieldKeys.isNotEmpty()) {
            binding.chDividerSettingsFollowUpContact.visibility = View.VISIBLE
        } else {
            binding.chDividerSettingsFollowUpContact.visibility = View.GONE
        }

        if (contactFieldKeys.isNotEmpty()) {
            binding.chLayoutSettingsFollowUpContactSettingsHeader.visibility = View.VISIBLE
        } else {
            binding.chLayoutSettingsFollowUpContactSettingsHeader.visibility = View.GONE
        }

        if (contactFieldKeys.isNotEmpty()) {
            binding.chLayoutSettingsFollowUpContactSettingsDescription.visibility = View.VISIBLE
        } else {
            binding.chLayoutSettingsFollowUpContactSettingsDescription.visibility = View.GONE
        }
    }

    override fun onBindLanguageChange(userLanguage: String?, languages: MutableList<Language>) {
        // Shows the localized name of the language whose code equals userLanguage. If no code
        // matches, the text is set to null.
        binding.chTextSettingsLanguage.text = languages
            .find { it.code == userLanguage }
            ?.localizedName
    }

    override fun onUnsubscribeTextingChanged(unsubscribeTexting: Boolean) {
        // Mirrors the presenter's value on the switch with the second flag false. The listener
        // above acts only on changes triggered by a tap.
        binding.chSwitchSettingsTextingSubscribe.setChecked(unsubscribeTexting, false)
    }

    override fun onUnsubscribeEmailChanged(unsubscribeEmail: Boolean) {
        binding.chSwitchSettingsEmailSubscribe.setChecked(unsubscribeEmail, false)
    }

    override fun onChangedLoadState(loadState: LoadState) {
        binding.chLoadWrapperSettings.setLoadState(loadState)
    }
}
