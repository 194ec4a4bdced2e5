/*
 * Empty interface, implemented by both the class repository and its remote source.
 */
package app.home.data

interface ClassesSource {
}
