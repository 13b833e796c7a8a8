/*
 * Pairs an id with a video string, both fixed at construction.
 */
package app.favorites.data

class VideoRef (val id:String, val video:String)
