/*
 * Resolves a string tag to a TranslationToolModel for the current locale. It prefers translations
 * loaded through replaceCache and otherwise falls back to a fixed table of English text. The
 * loaded cache is a two-level map from tag to locale to model, and getLocalized reads both levels
 * with lowercased keys, while it reads the built-in table with the tag exactly as given. setLocale
 * and replaceCache only change state that getLocalized reads on every call, so they can run in any
 * order and take effect on the next lookup. A tag found in neither place comes back as a model
 * built from the tag text itself.
 */
package app.localization

import translation.model.TranslationToolModel
import translation.model.Vocabulary

/**
 * Implements Vocabulary with per-instance mutable state. Each instance keeps its own loaded cache
 * and chosen locale, so a second instance starts with an empty cache and the "en-GB" default
 * regardless of what another instance was given.
 */
class LocalizedStrings : Vocabulary {
    /**
     * The outer key is a tag and the inner key a locale. getLocalized lowercases both before
     * reading, so an entry is found only when the map passed to replaceCache already uses
     * lowercase keys at both levels, for example "jcom_home" and then "en-gb". The cache stays
     * empty until replaceCache fills it, so every lookup before then uses the built-in table.
     */
    private val cache = mutableMapOf<String, Map<String, TranslationToolModel>>()
    /**
     * getLocalized reads this value and lowercases it on every call, so the default "en-GB"
     * matches inner cache keys written as "en-gb". It only affects cache hits, because the
     * built-in fallback text is the same whatever the locale.
     */
    private var locale: String = "en-GB"
    /**
     * Built-in text, looked up with the exact tag, so "JCOM_HOME" misses here even though it would
     * match a cache key "jcom_home". Because mapOf keeps the last value for a repeated key,
     * jcom_seeMore, which appears three times, resolves to its final "See more". Tokens such as
     * %s, {SEPARATOR}, {FIRSTNAME}, {PURCHASEPLAN} and {IMPORT} are returned verbatim, and nothing
     * in this class substitutes them. In the purchase-success subtitle, the doubled backslashes
     * leave a literal backslash followed by n in the text rather than a line break.
     */
    private val strings = mapOf(
            "jcom_home" to "Home",
            "jcom_menuOther" to "Other",
            "jcom_jtv" to "Northfield TV",
            "jcom_news" to "News",
            "jcom_seeMore" to "See more",
            "jcom_seeAll" to "See all",
            "jcom_videoOtherVideos" to "Related videos",
            "jcom_videoDialogOk" to "Ok",
            "jcom_videoDialogCancel" to "Cancel",
            "jcom_videoLoginDialogMessage" to "Open login screen",
            "jcom_videoMembershipDialogMessage" to "Open membership screen",
            "jcom_videoShareMessage" to "Watch now on NORTHFIELD TV",
            "jcom_resultsLiveLabel" to "Live",
            "jcom_resultsMatchday" to "Matchday",
            "jcom_drawsLabel" to "Draws",
            "jcom_winLabel" to "Win",
            "jcom_lossesLabel" to "Losses",
            "jcom_statsAllMatchesLabel" to "All matches from",
            "jcom_matchHalfTime" to "Half-Time",
            "jcom_matchFinished" to "Finished",
            "jcom_club_matchPostponed" to "Postponed",
            "jcom_matchFullTime" to "Full time",
            "jcom_matchShootout" to "Shootout",
            "jcom_lastResults" to "Last Results",
            "jcom_lastMatches" to "Last %s matches",
            "jcom_matchStats" to "Match stats",
            "jcom_teams" to "Teams",
            "jcom_goalkeepers" to "Goalkeepers",
            "jcom_defenders" to "Defenders",
            "jcom_midfielders" to "Midfielders",
            "jcom_teamsTabForwards" to "Forwards",
            "jcom_teamsTabStaff" to "Staff",
            "jcom_goals" to "Goals",
            "jcom_teamsTabAssists" to "Assists",
            "jcom_teamsTabMatches" to "Matches",
            "jcom_teamsTabYellowCards" to "Yellow cards",
            "jcom_teamsTabRedCards" to "Red cards",
            "jcom_seeMore" to "See More",
            "jcom_watchOnJtv" to "Watch on NTV",
            "jcom_statistics" to "Statistics",
            "jcom_biography" to "Biography",
            "jcom_playerDetailsStatisticsGoalInside" to "Goal Inside",
            "jcom_playerDetailsStatisticsGoalOutside" to "Goal Outside",
            "jcom_playerDetailsStatisticsMatchesPlayed" to "Matches Played",
            "jcom_playerDetailsStatisticsMinutesPlayed" to "Minutes Played",

            "jcom_playerDetailsStatisticsLeftFoot" to "Left",
            "jcom_playerDetailsStatisticsRightFoot" to "Right",
            "jcom_playerDetailsStatisticsHead" to "Head",
            "jcom_playerDetailsStatisticsShotsAccuracy" to "Shots accuracy",
            "jcom_playerDetailsStatisticsSuccessfulDribble" to "Successful Dribble",
            "jcom_playerDetailsStatisticsCleanSheet" to "Clean sheet",
            "jcom_playerDetailsStatisticsSaves" to "Saves",
            "jcom_playerDetailsStatisticsSuccessfulLaunches" to "Successful Launches",
            "jcom_playerDetailsStatisticsGoalConceded" to "Goal Conceded",
            "jcom_playerDetailsStatisticsCatches" to "Catches",
            "jcom_playerDetailsStatisticsPunches" to "Punches",
            "jcom_playerDetailsStatisticsBlocks" to "Blocks",
            "jcom_playerDetailsStatisticsClearances" to "Clearances",
            "jcom_playerDetailsStatisticsRecovered" to "Recovered",
            "jcom_playerDetailsStatisticsPassesPrecision" to "Passes Precision",
            "jcom_playerDetailsStatisticsShotsPrecision" to "Shots Precision",
            "jcom_playerDetailsStatisticsShort" to "Short",
            "jcom_playerDetailsStatisticsLong" to "Long",
            "jcom_playerDetailsStatisticsSustained" to "Sustained",
            "jcom_playerDetailsStatisticsCommited" to "Commited",

            "jcom_club_noPlayerDetails" to "No details for this player",
            "jcom_lineupsPithLineup" to "Starting XI",
            "jcom_lineupsBenchLineup" to "Substitutes",
            "jcom_lineupsTacticalModel" to "Taffical Module",
            "jcom_goalkeeper" to "Goalkeeper",
            "jcom_defender" to "Defender",
            "jcom_defensiveMidfielder" to "Defensive Midfielder",
            "jcom_midfielder" to "Midfielder",
            "jcom_attackingMidfielder" to "Attacking Midfielder",
            "jcom_forward" to "Forward",
            "jcom_substitute" to "Substitute",
            "jcom_coach" to "Coach",
            "jcom_unknown" to "Unknown",
            "jcom_standings" to "Standings",
            "jcom_standingsPoints" to "PTS",
            "jcom_standingsPlayed" to "P",
            "jcom_standingsWin" to "W",
            "jcom_standingsDraw" to "D",
            "jcom_standingsLose" to "L",
            "jcom_standingsNotAvailable" to "Standings not available for this competition",
            "jcom_settingsTitle" to "Settings",
            "jcom_settingsAppVersion" to "App version",
            "jcom_settingsLanguage" to "Language",
            "jcom_settingsNotifications" to "Notifications",
            "jcom_settingsFeedback" to "Feedback",
            "jcom_settingsShare" to "Share this app",
            "jcom_settingsRate" to "Rate this app",
            "jcom_settingsShareTitle" to "Get the official Northfield app! ...",
            "jcom_notificationsGeneralTitle" to "General",
            "jcom_notificationsMatchesTitle" to "Match",
            "jcom_notificationNewsItem" to "News",
            "jcom_notificationVideosItem" to "Videos",
            "jcom_notificationPromoItem" to "Promo",
            "jcom_calendar" to "Calendar",
            "jcom_all" to "All",
            "jcom_lastMatch" to "Last match",
            "jcom_peltaVio" to "Match Center",
            "jcom_liveAudio" to "Live Audio",
            "jcom_noMatches" to "No matches available this month",
            "jcom_calendarDays" to "days",
            "jcom_calendarDay" to "day",
            "jcom_owngoal_abbr" to "A",
            "jcom_matchHalfTimeAbbreviation" to "HT",
            "jcom_tickets" to "Tickets",
            "jcom_setNotifications" to "Set notifications",
            "jcom_skip" to "Skip",
            "jcom_logInsignIn" to "Log in / Sign in",
            "jcom_discoverAsGuest" to "Discover as guest",
            "jcom_onboardingTitlePage1" to "Meet the all new Northfield app !",
            "jcom_onboardingTitlePage2" to "Navigation",
            "jcom_onboardingTitlePage3" to "Every moment is important, don't miss a thing!",
            "jcom_onboardingTitlePage4" to "Personalize your experience",
            "jcom_onboardingNotePage1" to "News, interviews, video, live match exclusive contents",
            "jcom_onboardingNotifications" to "",
            "jcom_onboardingPersonalize" to "",
            "jcom_onboardingDescriptionPage1" to "Northfield start with a win!",
            "jcom_onboardingDescriptionPage2" to "Swipe right: navigate between sections. Swipe down: go deeper and discover thrilling details.",
            "jcom_onboardingDescriptionPage3" to "Turn on your notifications to stay up-to-date with your team",
            "jcom_onboardingDescriptionPage4" to "Your profile says a lot about you: log in with your northfield.example credentials and discover all the features and special content that we have created especially for you!",
            "jcom_search" to "Search",
            "jcom_videos" to "Videos",
            "jcom_news" to "News",
            "jcom_searchTitle" to "What are you looking for?",
            "jcom_firstTeamMenSearch" to "Team",
            "jcom_membershipSearch" to "Membership",
            "jcom_shopSearch" to "Shop",
            "jcom_search_anyResult" to "Sorry, we could not find any result matching your query",
            "jcom_seeMore" to "See more",
            "jcom_loginPopupTitle" to "Do you want to watch this video?",
            "jcom_loginPopupBody" to "Login or register to My Northfield. You will be entitled to watch some of the contents, otherwise subscribe a Pro pass and you will get unlimited access!",
            "jcom_loginPopupCTA1" to "LOGIN",
            "jcom_handleVideoAccessRegisterButton" to "REGISTER",
            "jcom_subscriptionPopupTitle" to "Watch all the exclusive content!",
            "jcom_subscriptionPopupBody" to "To watch this video, you need the Pass Pro. Subscribe to the monthly or anual pass and watch all get unlimited access to Northfield TV.",
            "jcom_subscriptionPopupCTA" to "MORE INFO",
            "jcom_refresh" to "Refresh",
            "jcom_back" to "Back",
            "jcom_errorMessage" to "Something went wrong!",
            "jcom_tryRefresh" to "Try to refresh your page",
            "jcom_error" to "Error",
            "jcom_noData" to "No data available",
            "jcom_noInternetConnection" to "No internet connection",
            "jcom_settingsPrivacyPolicy" to "Privacy Policy",
            "jcom_peltaVioStatsShots" to "Shots",
            "jcom_peltaVioStatsPasses" to "Passes",
            "jcom_peltaVioStatsDefence" to "Defence",
            "jcom_peltaVioStatsFouls" to "Fouls",
            "jcom_peltaVioStatsDefence" to "Defence",
            "jcom_peltaVioStatsBallPossession" to "Ball possession",
            "jcom_peltaVioStatsTotalShots" to "Total Shots",
            "jcom_peltaVioStatsDuelsWon" to "Duels Won",
            "jcom_peltaVioStatsInterceptions" to "Interceptions",
            "jcom_peltaVioStatsCorners" to "Corners",
            "jcom_peltaVioStatsOffside" to "Off-side",
            "jcom_peltaVioStatsShotsOnTarget" to "On target",
            "jcom_peltaVioStatsShotsOffTarget" to " Off-target",
            "jcom_peltaVioStatsShotsBlocked" to "Blocked",
            "jcom_peltaVioStatsPassesOnTarget" to "On target (passes)",
            "jcom_peltaVioStatsPassesCrossovers" to "Crossovers",
            "jcom_peltaVioStatsPassesOnTargetCrossovers" to "On target (crossovers)",
            "jcom_peltaVioStatsTackes" to "Tackles",
            "jcom_peltaVioStatsSuccessfulTackles" to "Successful (tackles)",
            "jcom_peltaVioStatsDefensiveClearanceTackles" to "Defensive Clearance (tackles)",
            "jcom_peltaVioStatsFoulsCommittedTackles" to "Fouls Committed (tackles)",
            "jcom_peltaVioStatsYellow\u0421ards" to "Yellow cards",
            "jcom_peltaVioStatsRedCards" to "Red Cards",
            "jcom_preGameSeparator" to "vs",
            "jcom_iap_completedWithErrorButton" to "Back",
            "jcom_iap_completedWithSuccessButton" to "Continue",
            "jcom_iap_titleStandard" to "Subscribe now!",
            "jcom_iap_TermsAndConditions" to "I agree to {TANDC} and {PRIVACY}",
            "jcom_iap_termsKey" to "terms and conditions",
            "jcom_iap_privacyKey" to "privacy policies",
            "jcom_iap_buyButton" to "Buy now",
            "jcom_iap_infoPurchasePlan" to "PRESS CONFERENCES" + "{SEPARATOR}" + "FIRST TEAM MEN: ALL MATCHES ON DEMAND" + "{SEPARATOR}" +
                    "PREVIOUS DAY HIGHLIGHTS " + "{SEPARATOR}" + "PRE / POST MATCH LIVE" + "{SEPARATOR}" + "COMMENTS AND INSIGHTS POST MATCH" + "{SEPARATOR}" +
                    "EXCLUSIVE INTERVIEWS FROM NORTHFIELD WORLD" + "{SEPARATOR}" + "BIG MATCHES" + "{SEPARATOR}" + "PLAYERS: BEHIND THE SCENES" + "{SEPARATOR}" + "COMPLETE TRAININGS" + "{SEPARATOR}" +
                    "PLAYERS CAM" + "{SEPARATOR}" + "FIRST WOMEN TEAM: ALL MATCHES LIVE AND ON DEMAND" + "{SEPARATOR}" + "COMMENTS AND INSIGHTS ABOUT THE FIRST WOMEN TEAM" + "{SEPARATOR}" +
                    "UNDER 19 MATCHES",
            "jcom_iap_progress" to "Please wait, we are processing your order...",
            "jcom_iap_completedWithSuccessTitle" to "Welcome {FIRSTNAME}",
            "jcom_iap_included" to "WHAT'S INCLUDED",
            "jcom_iap_completedWithSuccessSubtitle" to "Your {PURCHASEPLAN} subscription was successful.\\n\\nThe amount of {IMPORT} has been charged to your account.\\n\\nYou will receive confirmation of the" +
                    " transaction and a copy of your receipt via email in the next few minutes, check your inbox.",
            "jcom_iap_completedWithErrorTitle" to "Something went wrong....",
            "jcom_iap_titleError" to "Oops!",
            "jcom_iap_titleSuccess" to "Thank you!",
            "jcom_iap_favouritePurchasePlan" to "Best offer",
            "jcom_iap_completedWitErrorSubtitle" to "It seems you don't have any network. Please try again later.",
            "jcom_stageFinal" to "Final",
            "jcom_stageSemiFinal" to "Semi-finals",
            "jcom_stageQuarter" to "Quarter-finals",
            "jcom_stageRoundOf16" to "Round of 16",
            "jcom_stageGroupStage" to "Group Phase",
            "jcom_audioWidgetTitle" to "Northfield (Live)",
            "jcom_club_uploadProfileImageTitle" to "Upload your profile image",
            "jcom_club_uploadProfileImageCamera" to "Camera",
            "jcom_club_uploadProfileImageGallery" to "Gallery",
            "jcom_club_uploadProfileImageFileSystem" to "File System",
            "jcom_club_highlightPopupTitle" to "How do you want to watch this game?",
            "jcom_club_highlightPopupSelectionShort" to "Highlights",
            "jcom_club_highlightPopupSelectionLong" to "Extended highlights",
            "jcom_club_highlightPopupSelectionFullMatch" to "Full match",
            "jcom_slo" to "SLO",
            "jcom_customerSupport" to "Customer Support",
            "jcom_club_accessibilityBurgerMenu" to "Menu",
            "jcom_club_accessibilityLogo" to "Logo",
            "jcom_club_accessibilityLogin" to "Login",
            "jcom_club_accessibilityAddToFavorite" to "Add to favorites",
            "jcom_club_accessibilityShare" to "Share",
            "jcom_club_accessibilityMoreContent" to "More content",
            "jcom_club_accessibilityBack" to "Back",
            "jcom_club_accessibilityLiveAudio" to "Live audio",
            "jcom_club_accessibilityLogout" to "Logout",
            "jcom_club_accessibilityClose" to "Close",
            "jcom_club_accessibilitySettings" to "Settings",
            "jcom_club_accessibilityVideoPlay" to "Play",
            "jcom_shop" to "Shop",
            "jcom_stadium_goToClub" to "GO TO OFFICIAL APP",
            "jcom_stadium_walletJCard" to "NORTHFIELD CARD",
            "jcom_stadium_manageYourCard" to "MANAGE YOUR CARD",
            "jcom_stadium_nfc" to "NFC:",
            "jcom_stadium_MembershipStatusActive" to "ACTIVE",
            "jcom_stadium_MembershipStatusNotActive" to "NOT ACTIVE",
            "jcom_stadium_jcardStatusActive" to "ACTIVE",
            "jcom_stadium_jcardStatusNotActive" to "NOT ACTIVE",
            "jcom_stadium_jcardStatusDeactivated" to "DEACTIVATED",
            "jcom_latestNews" to "Latest News",
            "jcom_flashNews" to "Flash News",
            "jcom_serieAWomen" to "Serie A Woman",
            "jcom_seriea" to "Serie A",
            "jcom_unde23" to "Unde 23",
            "jcom_events" to "Events",
            "jcom_featured" to "Featured",
            "jcom_highlights" to "Highlights",
            "jcom_allNews" to "All News",
            "jcom_allVideos" to "All Videos",
            "jcom_allMatches" to "All Matches",
            "jcom_myNews" to "My News",
            "jcom_myVideos" to "My videos",
            "jcom_pressConferences" to "Press Conferences",
            "jcom_matches" to "Matches",
            "jcom_interviews" to "Interviews",
            "jcom_eSports" to "eSports",
            "jcom_menuNews" to "News",
            "jcom_menuMatches" to "Matches",
            "jcom_bianconeri" to "Bianconeri",
            "jcom_singleMatch" to "Single Match",
            "jcom_museumAndTour" to "Museum & Tour",
            "jcom_firstTeamMen" to "Men",
            "jcom_firstTeamWomen" to "Women",
            "jcom_academy" to "Academy",
            "jcom_places" to "Places",
            "jcom_sustainability" to "Sustainability"
    )

    /**
     * Tries the cache first and the built-in table second. For example, after replaceCache with
     * "jcom_home" mapped to an "en-gb" model m, getLocalized("JCOM_HOME") returns m under the
     * default locale. With an empty cache, the same call misses the case-sensitive table and
     * returns a model built from "JCOM_HOME", while getLocalized("jcom_home") returns one built
     * from "Home". The same text is passed as both constructor arguments in every fallback path.
     */
    override fun getLocalized(tag: String): TranslationToolModel {
        // Any Exception thrown inside the lookup is caught here and does not reach the caller.
        return try {
            // This is null when the tag has no cache entry at all. A present entry that lacks the
            // current locale also gives null at the next step, and both cases go to the same
            // fallback, so a partial translation set is filled in per tag from the built-in table.
            val localized = cache[tag.lowercase()]
            // Falls back to the built-in text, or the tag itself, when no cached translation exists
            localized?.get(locale.lowercase())
                ?: TranslationToolModel(strings[tag] ?: tag, strings[tag] ?: tag)
        } catch (ex: Exception) {
            // Builds the same result as a cache miss, so a lookup that threw and a missing
            // translation look identical to callers. The exception itself is discarded without
            // being logged or rethrown.
            TranslationToolModel(strings[tag] ?: tag, strings[tag] ?: tag)
        }
    }

    /**
     * Stores the value as given, with no check against the locales present in the cache. Case is
     * ignored at lookup time, so "EN-GB" and "en-gb" behave the same. A locale that no cache entry
     * contains makes every lookup fall back to the built-in English text.
     */
    override fun setLocale(locale: String) {
        // Takes effect on the next getLocalized call, because no lookup result is kept and each
        // call reads the locale afresh.
        this.locale = locale
    }

    /**
     * Replaces the whole cache rather than merging into it. Tags absent from the new map lose any
     * earlier translations and fall back to built-in text until a later call supplies them again.
     */
    override fun replaceCache(map: LinkedHashMap<String, Map<String, TranslationToolModel>>) {
        // Clearing first is what drops the previous load. Without this step, tags missing from the
        // new map would keep returning their old translations.
        cache.clear()
        // putAll copies the outer entries, so later changes to the caller's outer map do not reach
        // the cache, but the inner per-locale maps are shared by reference. Keys are stored
        // unchanged and not lowercased, so they must already be lowercase to be found by
        // getLocalized.
        cache.putAll(map)
    }
}
