/*
 * Wraps a Spinner for picking one team from a list. init inflates the layout, finds the sp_teams
 * Spinner and keeps it in a TypedViewHolder. setTeams must be called afterwards to give the
 * spinner its labels, a selection listener and the starting position. Selection callbacks go to a
 * TeamSelectionListener built from this view, the team list and that position.
 */
package com.jalleria.coreuimatchcenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner
import androidx.viewbinding.ViewBindings
import com.jalleria.coreuimatchcenter.R
import app.competitions.Team
import app.ui.binding.TypedViewHolder
import teamselection.OnTeamSelectListener
import teamselection.TeamSelectionListener

class TeamsSpinner(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    private val binding: TypedViewHolder

    /**
     * Public hook for callers, and nothing in this class invokes it directly.
     */
    var onTeamSelectListener: OnTeamSelectListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_spinner_teams, this)
        val spinner = ViewBindings.findChildViewById<Spinner>(this, R.id.sp_teams)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.sp_teams))
        binding = TypedViewHolder(this, spinner, 1)
    }

    /**
     * Each call replaces the adapter and the listener. A label uses shortName when present, so a
     * team with a null shortName and name X shows X. binding.child is cast back to Spinner because
     * it holds the view found in init.
     */
    fun setTeams(selectedPosition: Int, teams: List<Team>) {
        val spinnerArrayAdapter = ArrayAdapter<String>(context, R.layout.list_item_team_top_spinner)
        spinnerArrayAdapter.addAll(teams.map {
            if (it.shortName != null)
                it.shortName!!
            else
                it.name
        })
        spinnerArrayAdapter.setDropDownViewResource(R.layout.list_item_team_spinner)
        (binding.child as Spinner).adapter = spinnerArrayAdapter
        (binding.child as Spinner).onItemSelectedListener = TeamSelectionListener(this, teams, selectedPosition)
        (binding.child as Spinner).setSelection(selectedPosition)
    }

}
