package de.zalbenex.usw800.util.widgets;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Breadth-first search by component name. The container itself is never tested, and components
 * with a null name never match.
 */
public final class ComponentFinder
{
	/**
	 * Searches, level by level below the given container, for all components whose name equals one of the
	 * given names. The children of a matching component are not searched.
	 */
	@Nonnull
	public static List<Component> findByName(Container container, String... names)
	{
		final List<Component> result = new LinkedList<Component>();

		// Holding the tree lock keeps the hierarchy from changing during the walk.
		synchronized (container.getTreeLock())
		{
			List<Component> currentLevel = new LinkedList<Component>(Arrays.asList(container.getComponents()));
			List<Component> nextLevel = new LinkedList<Component>();

			do
			{
				for (Component component : currentLevel)
				{
					boolean found = false;
					componentSearch: for (String name : names)
					{
						// names must not contain null. An empty names array matches nothing and
						// walks the whole hierarchy.
						if (name.equals(component.getName()))
						{
							result.add(component);
							found = true;
							break componentSearch;
						}
					}
					if (!found && component instanceof Container)
					{
						nextLevel.addAll(Arrays.asList(((Container) component).getComponents()));
					}
				}
				// Moves to the next level; the loop ends once a level has no children.
				currentLevel.clear();
				currentLevel.addAll(nextLevel);
				nextLevel.clear();
			} while (!currentLevel.isEmpty());
		}

		return result;
	}
}
