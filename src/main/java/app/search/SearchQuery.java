/*
 * The query a SearchEngine runs; what it holds is up to the engine that reads it.
 */
package app.search;

public interface SearchQuery {
}
