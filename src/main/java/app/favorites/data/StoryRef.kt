/*
 * Pairs an id with a story string, both fixed at construction.
 */
package app.favorites.data

class StoryRef (val id:String, val story:String)
