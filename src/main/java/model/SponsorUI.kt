package model

/**
 * A sponsor's showcase as the pages show it (SponsorView): its background colour ("#RRGGBB" or "RRGGBB"), logo URL,
 * whether its "powered by" label is dark, its link and its name, read aloud for the logo.
 */
data class SponsorUI(
    val backgroundColor: String?,
    val logoUrl: String?,
    val dark: Boolean?,
    val link: String?,
    val description: String?,
)
