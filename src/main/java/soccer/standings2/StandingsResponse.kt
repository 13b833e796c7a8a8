package soccer.standings2

import app.model5.Competition

class StandingsResponse {
    class GroupStanding {
        @X7.b_2("type")
        var type: String? = null
            private set
        @X7.b_2("ranking")
        var ranking: List<ContestantStanding>? = null
            private set
        @X7.b_2("groupName")
        var groupName: String? = null
            private set
        @X7.b_2("groupId")
        var groupId: String? = null
            private set

        /**
         * Groups match on type and groupName alone, so groupId and the ranking list are ignored.
         * Two groups with null in both fields compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other is GroupStanding) return this.type == other.type && this.groupName == other.groupName

            return false
        }
    }
    class Stage {
        /**
         * The JSON key is the singular "division", but the property holds the whole list.
         */
        @X7.b_2("division")
        var divisions: List<GroupStanding>? = null
            private set
        @X7.b_2("id")
        var id: String? = null
            private set
        @X7.b_2("formatId")
        private var formatId: String? = null
        @X7.b_2("name")
        var name: String? = null
            private set
        @X7.b_2("startDate")
        private var startDate: String? = null
        @X7.b_2("endDate")
        private var endDate: String? = null
        @X7.b_2("horizontal")
        val horizontal = "0".toInt()
        @X7.b_2("vertical")
        val vertical = "0".toInt()
    }

    @X7.b_2("competition")
    private var competition: Competition? = null
    /**
     * Each stage carries its own divisions, so a group is reached through its stage, then its
     * division.
     */
    @X7.b_2("stage")
    var stages: List<Stage>? = null
        private set
}
