/*
 * Turns a whole plan text into a Node tree and returns its hidden root; main runs this on a sample
 * and prints the tree.
 */
package com.telvirel.areka.developer.gsql.result.plan;

public class NodeDriver
{
    public Node run(String content)
    {
        Node parent = new Node();
        
  		  // Only \n splits lines, so in the sample "  a2(...) \r b1 (...)" is one line, parsed as
  		  // a2 at level 2 with the b1 text left in its content.
  		  String infos[] = content.split("\n");
  		  
        for (String info : infos)
            if (!info.startsWith("-"))
                parent = new Node(info, parent);
        
  		  return parent.getTopNode();
    }
    
    public static void main(String[] args)
    {
        NodeDriver driver = new NodeDriver();
        
        String content =
            "----------------------------\n"+
            "a0(....)\n"+
            " a1(....)\n"+"  a2(...) \r"+
            " b1 (...)\n"+
            " c1(....) \n"+"  c2(...) \n"+"  d2(....)\n"+"   d3(....)\n"+"    d4(....)\n"+
            " e1(....)\n"+"  e2(....)\n"+
        "----------------------------";
        
        Node n = driver.run(content);
        System.out.println(n.toString());
    }
}
