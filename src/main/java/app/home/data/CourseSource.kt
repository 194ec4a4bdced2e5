/*
 * Empty interface, implemented by both the course repository and its remote source.
 */
package app.home.data

interface CourseSource {
}
