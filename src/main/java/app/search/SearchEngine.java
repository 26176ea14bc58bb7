/*
 * A search over prepared results: given the query, the candidate results, the index built for them,
 * the query's terms and the list to collect matches into, it returns the search's outcome.
 * PhoneFormatAction (kind 1) runs one as a deferred action.
 */
package app.search;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public interface SearchEngine {
    Object search(SearchQuery query, ArrayList results, LinkedHashMap index, List terms, ArrayList matches);
}
