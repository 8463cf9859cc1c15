package org.ixvevex.ui;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

import org.eclipse.jdt.core.IJavaProject;
import org.ixvevex.engine.OperatorDescriptor;

/**
 * Static front end over DiskCache: every lookup goes through the cache, and forceRefresh makes
 * each location be rescanned instead of served from stored entries.
 */
public class CacheManager
{
    public static final void clearCache()
    {
        DiskCache.clear();
    }
    
    public static final void clearCache(URI location)
    {
        DiskCache.clear(location);
    }
        
    // collects the descriptors of every classpath entry of the project
    private static final OperatorDescriptor[] doGetDescriptors(IJavaProject project, boolean forceRefresh)
    {
        // initialize the storage for the collected descriptors
        HashSet set = new HashSet();
        
        // initialize the classpath and get the sourcepaths
        URI[] classpath = PathManager.getClassPath(project);
        URI[] srcpath = PathManager.getSourcePath(project);

        // get the descriptors by looking into every single classpath entry
        for (int i = 0; i < classpath.length; i++)
        {
            // Each classpath entry is searched with the full source path list, so a descriptor can
            // be matched to any source folder of the project.
            OperatorDescriptor[] desc = DiskCache.findDescriptors(classpath[i], srcpath, forceRefresh);
            for (int j = 0; j < desc.length; j++)
            {
                // The set drops descriptors found under more than one classpath entry, as far as
                // their equals allows.
                set.add(desc[j]);
            }        
        }
        
        // Order here is unspecified; the public callers sort the result.
        return (OperatorDescriptor[])set.toArray(new OperatorDescriptor[set.size()]);
    }
    
    // collects the descriptors of the project's output location only
    private static final OperatorDescriptor[] doGetLocalDescriptors(IJavaProject project, boolean forceRefresh)
    {
        // Only the project's output location is scanned, so descriptors from libraries and other
        // classpath entries are not included.
        return DiskCache.findDescriptors(PathManager.getOutputLocation(project), PathManager.getSourcePath(project), forceRefresh);
    }
    
    public static final String[] getCategories(IJavaProject project)
    {
        return getCategories(project, false);
    }
    
    public static final String[] getCategories(IJavaProject project, boolean forceRefresh)
    {
        // prepare sorted storage for categories
        TreeSet set = new TreeSet();
        
        // loop over descriptors and add their categories to the set
        OperatorDescriptor[] descriptors = getDescriptors(project, forceRefresh);
        for (int i = 0; i < descriptors.length; i++)
        {
            // The TreeSet removes duplicate categories and sorts them alphabetically; every
            // descriptor must have a non-null category.
            set.add(descriptors[i].getCategory());
        }
        
        return (String[])set.toArray(new String[set.size()]);
    }
    
    public static final OperatorDescriptor[] getDescriptors(IJavaProject project)
    {
        return getDescriptors(project, false);
    }
    
    // now get the descriptors AND sort them
    public static final OperatorDescriptor[] getDescriptors(IJavaProject project, boolean forceRefresh)
    {
        OperatorDescriptor[] descriptors = doGetDescriptors(project, forceRefresh);
        // Sorting uses the descriptors' natural ordering, so OperatorDescriptor must be
        // Comparable.
        Arrays.sort(descriptors);
        return descriptors;
    }
    
    public static final OperatorDescriptor[] getDescriptors(IJavaProject project, String category)
    {
        return getDescriptors(project, category, false);
    }
    
    public static final OperatorDescriptor[] getDescriptors(IJavaProject project, String category, boolean forceRefresh)
    {
        // create a Set for "category" descriptors
        TreeSet set = new TreeSet();
        
        // scan the list of descriptors
        OperatorDescriptor[] all = getDescriptors(project, forceRefresh);
        for (int i = 0; i < all.length; i++)
        {
            // if category found, append to list
            if (all[i].getCategory().equals(category))
                set.add(all[i]);
        } // for i

        // convert to array and return
        return (OperatorDescriptor[])set.toArray(new OperatorDescriptor[set.size()]);
    }
    
    // get descriptors, local project only
    public static final OperatorDescriptor[] getLocalDescriptors(IJavaProject project)
    {
        return getLocalDescriptors(project, false);
    }
    
    // get descriptors, local project only
    public static final OperatorDescriptor[] getLocalDescriptors(IJavaProject project, boolean forceRefresh)
    {
        OperatorDescriptor[] descriptors = doGetLocalDescriptors(project, forceRefresh);
        Arrays.sort(descriptors);
        return descriptors;
    }
} // class CacheManager
