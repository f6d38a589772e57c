/*
 * Exposes five lists of Long identifiers, each behind its own getter.
 */
package app.idlist;

import java.util.List;

public interface IdList {

    List<Long> getIdsA();

    List<Long> getIdsP();

    List<Long> getIdsL();

    List<Long> getIdsC();

    List<Long> getIdsJ();
}
