// Stand-in for the Firebase components runtime's ComponentContainer.
package f3;

import java.util.Set;

public interface b_2 {
    Set j(Class type);
}
