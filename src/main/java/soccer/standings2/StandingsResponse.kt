/*
 * Models a standings payload read by Gson: a list of stages, each with divisions of GroupStanding
 * rows that hold ContestantStanding entries. Each reference field is nullable and stays null when
 * its key is absent, so every level must be checked before use.
 */
package soccer.standings2

import app.model5.Competition

class StandingsResponse {
    class GroupStanding {
        @com.google.gson.annotations.SerializedName("type")
        var type: String? = null
            private set
        @com.google.gson.annotations.SerializedName("ranking")
        var ranking: List<ContestantStanding>? = null
            private set
        @com.google.gson.annotations.SerializedName("groupName")
        var groupName: String? = null
            private set
        @com.google.gson.annotations.SerializedName("groupId")
        var groupId: String? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            // Only type and groupName count here; groups with the same pair but a different
            // groupId or ranking are equal.
            if (other is GroupStanding) return this.type == other.type && this.groupName == other.groupName

            return false
        }

        override fun hashCode(): Int {
            // Uses the same fields as equals; for example, both null gives 0, and a null groupName
            // alone gives 31 times the type's hash.
            return 31 * (type?.hashCode() ?: 0) + (groupName?.hashCode() ?: 0)
        }
    }
    /**
     * Stage has no equals, so two stages compare by identity.
     */
    class Stage {
        /**
         * The JSON key is singular while the property is the plural divisions.
         */
        @com.google.gson.annotations.SerializedName("division")
        var divisions: List<GroupStanding>? = null
            private set
        @com.google.gson.annotations.SerializedName("id")
        var id: String? = null
            private set
        @com.google.gson.annotations.SerializedName("formatId")
        private var formatId: String? = null
        @com.google.gson.annotations.SerializedName("name")
        var name: String? = null
            private set
        @com.google.gson.annotations.SerializedName("startDate")
        private var startDate: String? = null
        @com.google.gson.annotations.SerializedName("endDate")
        private var endDate: String? = null
        @com.google.gson.annotations.SerializedName("horizontal")
        val horizontal = "0".toInt()
        @com.google.gson.annotations.SerializedName("vertical")
        val vertical = "0".toInt()
    }

    @com.google.gson.annotations.SerializedName("competition")
    private var competition: Competition? = null
    @com.google.gson.annotations.SerializedName("stage")
    var stages: List<Stage>? = null
        private set
}
