/*
 * Computes the element-level difference between two page contents as add, update and delete
 * changes; either side may be null and is then treated as empty.
 */
package com.ixmevia.web.api.model.page;

import com.ixmevia.web.api.model.page.element.ElementModel;

public class ModelComparer {

  public PageChanges compare(final PageContent current, final PageContent updated) {

    final PageChanges result = new PageChanges();
    // Adds and updates come first, in the iteration order of the updated map, followed by deletes
    // in the iteration order of the current map.
    if (updated != null) {
      for (final String key : updated.getElements().keySet()) {
        if (current == null || !current.getElements().containsKey(key)) {
          result.add(new ModelChange(ChangeType.add, key, updated.getElements().get(key)));
        } else {
          final ElementModel currentModel = current.getElements().get(key);
          final ElementModel updatedModel = updated.getElements().get(key);

          // Element equality decides updates, so an element that is unchanged produces no change
          // entry.
          if (!currentModel.equals(updatedModel)) {
            result.add(new ModelChange(ChangeType.update, key, updatedModel));
          }
        }
      }
    }

    if (current != null) {
      for (final String key : current.getElements().keySet()) {
        if (updated == null || !updated.getElements().containsKey(key)) {
          result.add(new ModelChange(ChangeType.delete, key, null));
        }
      }
    }

    return result;
  }
}
